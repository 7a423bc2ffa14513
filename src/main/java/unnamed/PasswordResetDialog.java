/*
 * Dialog that collects an e-mail address and starts a password reset through DeviceManager.
 * onCreate builds the views and fills in the address given to the constructor. The accept button
 * calls onClick, which checks the input and hands a PasswordResetCallback to the asynchronous
 * request. That callback later writes to errorText and the panes, so those views are state shared
 * by the two classes.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import es.vellelix.ganga.R;

/**
 * Sends a password reset for the typed e-mail. The result arrives in PasswordResetCallback,
 * which updates this dialog's panes.
 */
public final class PasswordResetDialog extends Dialog implements View.OnClickListener {
	public Activity activity;
    public EditText emailInput;
    public Button acceptButton;
    TextView errorText;
    /**
     * Value to fill in first; used only when it has non-blank text.
     */
    private String initialEmail;

    public PasswordResetDialog(Activity activity, String email) {
        super(activity);
        this.activity = activity;
        initialEmail = email;
    }

    @Override 
    public final void onClick(View v) {
    	// Blank or whitespace-only input shows an error and sends nothing. Otherwise the trimmed
    	// e-mail is sent.
    	if (emailInput.getText().toString().trim().length() == 0) {
    		emailInput.setError(activity.getString(R.string.error_payment_code));
    		emailInput.requestFocus();
    	} else {
    		// Nothing here dismisses the dialog; the result arrives later through the callback.
    		DeviceManager.requestPasswordResetAsync(
        			activity, 
        			emailInput.getText().toString().trim(),
        			new PasswordResetCallback(this));
    	}
    }
    
    @SuppressLint("InlinedApi")
	@Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_input_text);
        getWindow().getAttributes().width = android.view.ViewGroup.LayoutParams.MATCH_PARENT; 
        // Only a tap outside is blocked; the back key can still cancel the dialog.
        setCanceledOnTouchOutside(false);

		emailInput = (EditText)findViewById(R.id.code_input);
		if (initialEmail != null && initialEmail.trim().length() > 0) {
			emailInput.setText(initialEmail);
		}
		acceptButton = (Button)findViewById(R.id.code_input_button);
		acceptButton.setOnClickListener(this);
		errorText = (TextView)findViewById(R.id.error_input_text);
		// Hidden until the callback reports code 2 or -1.
		errorText.setVisibility(View.GONE);
		// Kept hidden until the callback reports code 1.
		LinearLayout confirmPasswordPane = (LinearLayout)findViewById(R.id.confirm_message_pane);
		confirmPasswordPane.setVisibility(View.GONE);
	}
}
