/*
 * Turns the numeric result of a password reset request into changes on PasswordResetDialog's
 * views: an error message in its errorText, or a switch from the input pane to the confirmation
 * pane. Only onCodeReceived acts; the other ResultCallback methods ignore their input.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import es.vellelix.ganga.R;

import java.util.List;

final class PasswordResetCallback implements ResultCallback {
	/**
	 * Dialog whose views are changed here. Its onCreate must already have run, because errorText
	 * and the panes are reached through it.
	 */
	final PasswordResetDialog dialog;
	
	PasswordResetCallback(PasswordResetDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Code 2 and code -1 show different error texts in place. Code 1 swaps the input pane for the
	 * confirmation pane. Any other code changes nothing.
	 */
	@Override
	public final void onCodeReceived(int code) {
		switch (code) {
		case (2):
			dialog.errorText.setText(dialog.activity.getString(R.string.confirm_api22_registration));
			dialog.errorText.setVisibility(View.VISIBLE);
			break;
		case (1):
			// The pane and button ids belong to dialog_input_text, which onCreate set as the
			// dialog's content.
			LinearLayout confirmPasswordPane = (LinearLayout)dialog.findViewById(R.id.confirm_message_pane);
			confirmPasswordPane.setVisibility(View.VISIBLE);
			LinearLayout textInputPane = (LinearLayout)dialog.findViewById(R.id.input_text_pane);
			textInputPane.setVisibility(View.GONE);
			Button closeButton = (Button)dialog.findViewById(R.id.confirm_message_button);
			// The close button finishes the whole activity, not just the dialog.
			closeButton.setOnClickListener(new DialogCloseListener(this));
			break;
		case (-1):
			dialog.errorText.setText(dialog.activity.getString(R.string.error_repeat_api22_registration));
			dialog.errorText.setVisibility(View.VISIBLE);
			break;
		}
	}

	@Override
	public final void onFlagChanged(boolean flag) {
	}

	@Override
	public final void onListReceived(List<?> list) {
	}

	@Override
	public final void onResultReceived(boolean failed) {
	}
}
