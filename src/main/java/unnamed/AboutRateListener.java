/*
 * Click handler that passes the rate_app_parameters string resource to ExternalIntents.openUri,
 * launched from the activity owning the given AboutDialog.
 */
package unnamed;

import android.view.View;

import es.vellelix.ganga.R;
import es.vellelix.ganga.dialogs.AboutDialog;

public final class AboutRateListener implements View.OnClickListener {
	final AboutDialog dialog;
 
    public AboutRateListener(AboutDialog aboutDialog) {
    	dialog = aboutDialog;
    }

    @Override
    public final void onClick(final View v) {
    	ExternalIntents.openUri(dialog.activity, dialog.activity.getString(R.string.rate_app_parameters));
    }
}
