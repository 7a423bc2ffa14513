/*
 * Plain data holder with package-visible mutable fields. Only the context is fixed at
 * construction, and every string except tag starts null until the caller sets it.
 */
package unnamed;

import android.content.Context;

/**
 * One report mail: the account it is sent from, its recipient and content, and the messages
 * shown to the user once it is sent.
 */
final class MailMessage {
	final Context context;
	final String tag = "MailMessage";
	String gmailUserName;
	String gmailPassword;
	String recipient;
	String emailSubject;
	String messageBody;
	String sentMessage;
	String sentTitle;

	MailMessage(Context context) {
		this.context = context;
	}
}
