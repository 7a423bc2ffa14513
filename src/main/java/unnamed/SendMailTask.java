/*
 * Background task that builds a JavaMail session with STARTTLS and password login. It sends one
 * plain-text message from the account in MailMessage to its recipient, then shows a confirmation
 * dialog on the UI thread. doInBackground returns whether the send succeeded, and onPostExecute
 * uses that value.
 */
package unnamed;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.util.Log;

import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Sends a MailMessage over SMTP with the message's own account, then tells the user. The host
 * and port come from the system properties ganga.smtp.host and ganga.smtp.port.
 */
final class SendMailTask extends AsyncTask<Void, Void, Boolean> {
	private final MailMessage email;

	SendMailTask(MailMessage email) {
		this.email = email;
	}

	@Override
	protected final Boolean doInBackground(Void... params) {
		Properties props = new Properties();
		props.put("mail.smtp.host", System.getProperty("ganga.smtp.host", "smtp.gmail.com"));
		props.put("mail.smtp.port", System.getProperty("ganga.smtp.port", "587"));
		props.put("mail.smtp.auth", "true");
		props.put("mail.smtp.starttls.enable", "true");
		// The authenticator reads the account fields whenever the session asks, and gives the
		// credentials for the SMTP login that mail.smtp.auth requires.
		Session session = Session.getInstance(props, new Authenticator() {
			@Override
			protected PasswordAuthentication getPasswordAuthentication() {
				return new PasswordAuthentication(email.gmailUserName, email.gmailPassword);
			}
		});
		try {
			MimeMessage message = new MimeMessage(session);
			message.setFrom(new InternetAddress(email.gmailUserName));
			message.setRecipient(Message.RecipientType.TO, new InternetAddress(email.recipient));
			// UTF-8 keeps accented characters in the subject and body intact.
			message.setSubject(email.emailSubject, "UTF-8");
			message.setText(email.messageBody, "UTF-8");
			Transport.send(message);
			return true;
		} catch (Exception e) {
			Log.e(email.tag, "Report mail not sent", e);
			return false;
		}
	}

	@Override
	protected final void onPostExecute(Boolean sent) {
		// A failed send shows nothing to the user; only the log records it.
		if (sent)
			new AlertDialog.Builder(email.context).setTitle(email.sentTitle)
					.setMessage(email.sentMessage)
					.setPositiveButton(android.R.string.ok, null).show();
	}
}
