/*
 * Shows an untitled, full-width About dialog with the app's version text and four tappable areas.
 * The constructor keeps the hosting Activity. onCreate passes it to AppInfo to get the version
 * text, and onClick passes it to the two dialogs it opens. The terms and help links share this
 * dialog as their click listener. Each of the two layouts gets its own listener, built around this
 * dialog.
 */
package es.vellelix.ganga.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import es.vellelix.ganga.R;

import unnamed.AboutContactListener;
import unnamed.AboutRateListener;
import unnamed.AppInfo;
import unnamed.HelpDialog;

public class AboutDialog extends Dialog implements android.view.View.OnClickListener {
    
    LinearLayout firstClickableLayout;
    LinearLayout secondClickableLayout;
    public Activity activity;
    private TextView termsLink;
    private TextView helpLink;
    
    @SuppressLint("InlinedApi")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, because Android rejects window feature requests
        // once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.aboutdialog);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        setCanceledOnTouchOutside(false);
        termsLink = (TextView) findViewById(R.id.terms_of_service_id);
        termsLink.setOnClickListener(this);
        TextView versionTextView = (TextView) findViewById(R.id.versionTextView);
        // activity is set by the constructor before the dialog is shown, so it is available here
        // when onCreate runs.
        versionTextView.setText(AppInfo.getVersionText(activity));
        helpLink = (TextView) findViewById(R.id.help_license_id);
		helpLink.setOnClickListener(this);
        firstClickableLayout = (LinearLayout) findViewById(R.id.firstClickableLayout);
        firstClickableLayout.setOnClickListener(new AboutRateListener(this));
        secondClickableLayout = (LinearLayout) findViewById(R.id.secondClickableLayout);
        secondClickableLayout.setOnClickListener(new AboutContactListener(this));
    }

    public AboutDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

	/**
	 * Chooses by view id. The terms link opens TermsOfServiceDialog and the help link opens
	 * HelpDialog; any other view does nothing. Both new dialogs are built on the hosting Activity,
	 * not on this dialog.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.terms_of_service_id) {
			new TermsOfServiceDialog(activity).show();
		} else if (v.getId() == R.id.help_license_id) {
			new HelpDialog(activity).show();
		}
	}
}
