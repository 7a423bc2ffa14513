package unnamed;

import android.view.View;

final class DialogCloseListener implements android.view.View.OnClickListener {
	final PasswordResetCallback dialog;
	
	DialogCloseListener(PasswordResetCallback f) {
		dialog = f;
	}
	
	@Override
	public final void onClick(View v) {
		// Ends the host activity, which also closes this dialog.
		dialog.dialog.activity.finish();
	}
}
