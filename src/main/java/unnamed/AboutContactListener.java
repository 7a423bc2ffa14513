/*
 * Click handler that opens a mail composer from the activity owning the given AboutDialog, using
 * the contact address held in the string resource email_ganga_contact.
 */
package unnamed;

import android.view.View;

import es.vellelix.ganga.R;
import es.vellelix.ganga.dialogs.AboutDialog;

public final class AboutContactListener implements View.OnClickListener {
	final AboutDialog dialog;
 
    public AboutContactListener(AboutDialog aboutDialog) {
    	dialog = aboutDialog;
    }

    @Override
    public final void onClick(final View v) {
    	MailComposer.open(dialog.activity, dialog.activity.getString(R.string.email_ganga_contact));
    }
}
