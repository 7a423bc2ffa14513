/*
 * FacebookDialog callback that only writes to the Logger. On completion it logs the gesture
 * reported in the result bundle at info level, and on error it logs the exception.
 */
package unnamed;

import android.os.Bundle;

import com.facebook.widget.FacebookDialog;

import es.vellelix.ganga.activities.MainActivity;

/**
 * Result of the Facebook share dialog started by MainActivity.shareOnFacebook. Only logged.
 */
public final class FacebookResultCallback implements FacebookDialog.Callback {
	final MainActivity activity;

	public FacebookResultCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
		// getNativeDialogCompletionGesture reads the gesture from data; string concatenation turns
		// a null result into the text "null".
		Logger.info(FacebookResultCallback.class, "Facebook share: "
				+ FacebookDialog.getNativeDialogCompletionGesture(data));
	}

	@Override
	public final void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) {
		Logger.error(FacebookResultCallback.class, "Error en Facebook share", error);
	}
}
