/*
 * Title-less help dialog that shows a bundled HTML page in a WebView above two clickable panes,
 * one opening a mail composer and one opening an external URI. onCreate registers this dialog as
 * the click listener of both panes, and onClick tells them apart by reference.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;

import es.vellelix.ganga.R;

public final class HelpDialog extends Dialog implements android.view.View.OnClickListener {
	public Activity activity;
    LinearLayout emailButton;
    LinearLayout webButton;
    WebView helpView;

    public HelpDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override 
    public final void onClick(View v) {
    	// Identity checks against the panes stored in onCreate; clicks from any other view do
    	// nothing.
    	if (v == webButton) {
    		ExternalIntents.openUri(activity, activity.getString(R.string.rate_app_parameters));
    	} else if (v == emailButton) {
    		MailComposer.open(activity, activity.getString(R.string.email_ganga_contact));
    	}
    }
    
    @SuppressLint("InlinedApi")
	@Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_help);

        emailButton = (LinearLayout)findViewById(R.id.help_email_pane);
        emailButton.setOnClickListener(this);
        webButton = (LinearLayout)findViewById(R.id.help_web_pane);
        webButton.setOnClickListener(this);
        helpView = (WebView) findViewById(R.id.help_view);
        // Widens the dialog to the full screen width instead of the width its content would give
        // it.
        getWindow().getAttributes().width = android.view.ViewGroup.LayoutParams.MATCH_PARENT; 
        setCanceledOnTouchOutside(false);
        helpView.loadUrl("file:///android_asset/AyudaGanga.html");
    }
}
