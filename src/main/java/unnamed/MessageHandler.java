/*
 * Routes messages on the given Looper's thread: what 1 calls Poller.poll on the owning Poller, and
 * any other code goes to Handler's default handling.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class MessageHandler extends Handler {
    
    final Poller owner;

    MessageHandler(final Poller poller, final Looper looper) {
        super(looper);
        this.owner = poller;
    }

    @Override
	public final void handleMessage(final Message message) {
        switch (message.what) {
            case 1:
                Poller.poll(this.owner);
                break;
            default:
                super.handleMessage(message);
        }
    }

}
