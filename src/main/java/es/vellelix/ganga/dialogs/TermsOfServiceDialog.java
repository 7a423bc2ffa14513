/*
 * Shows an untitled, full-width dialog whose only content is a WebView displaying the
 * terms-of-service HTML bundled with the app. Tapping outside the dialog does not dismiss it.
 */
package es.vellelix.ganga.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import es.vellelix.ganga.R;

public class TermsOfServiceDialog extends Dialog {
    
    public Activity activity;
    
    @SuppressLint("InlinedApi")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.termsofservicedialog);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        setCanceledOnTouchOutside(false);
        WebView myWebView = (WebView) findViewById(R.id.webview_tos);
        myWebView.loadUrl("file:///android_asset/ToS.html");
    }

    public TermsOfServiceDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }
}
