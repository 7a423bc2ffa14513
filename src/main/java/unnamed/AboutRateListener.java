package unnamed;

import android.view.View;

import es.vellelix.ganga.R;
import es.vellelix.ganga.dialogs.AboutDialog;

public final class AboutRateListener implements View.OnClickListener {
	final AboutDialog dialog;
 
    public AboutRateListener(AboutDialog f) {
    	dialog = f;
    }

    @Override
    public final void onClick(final View v) {
    	EmailSender.send(dialog.activity, dialog.activity.getString(R.string.rate_app_parameters));
    }
}
