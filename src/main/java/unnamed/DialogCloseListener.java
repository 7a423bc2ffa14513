/*
 * Click handler that finishes the activity reached through the dialog of the given
 * PasswordResetCallback.
 */
package unnamed;

import android.view.View;

final class DialogCloseListener implements android.view.View.OnClickListener {
	final PasswordResetCallback callback;
	
	DialogCloseListener(PasswordResetCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public final void onClick(View v) {
		callback.dialog.activity.finish();
	}
}
