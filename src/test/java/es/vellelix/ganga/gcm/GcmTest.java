/*
 * Tests push messages: a login that registers with GCM and stores the registration id on the test
 * server, and GCM messages that become notifications. receive broadcasts a message, takes the
 * service intent that the receiver started, and runs GcmIntentService.onHandleIntent on it
 * directly, since Robolectric only records started services. Notifications are looked up by an id
 * that is the hash of "tipo-merchant", so each type and merchant pair gets its own notification.
 */
package es.vellelix.ganga.gcm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import es.vellelix.ganga.R;
import es.vellelix.ganga.TestSupport;
import es.vellelix.ganga.activities.ComercianteActivity;
import es.vellelix.ganga.activities.LoginRegisterActivity;
import unnamed.GcmPreferences;

/** Push notifications: GCM registration at login, and a message becoming a notification. */
@RunWith(RobolectricTestRunner.class)
public class GcmTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Robolectric's shadow of this manager records each posted notification by id, which
	 * notification() reads back.
	 */
	private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

	@Before
	public void setUp() {
		TestSupport.server();
	}

	@Test
	public void loginRegistersWithGcmAndSendsTheIdToTheServer() {
		// The Android id is the device's key on the server; getDispositivo looks the record up by
		// it below.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-5");
		LoginRegisterActivity login = Robolectric.buildActivity(LoginRegisterActivity.class).setup().get();
		((EditText) login.findViewById(R.id.txtEmail)).setText("demo@example.com");
		((EditText) login.findViewById(R.id.txtPassword)).setText("demo");
		login.findViewById(R.id.btnLogin).performClick();
		// Login finishes only after its work is done, so by then the registration id is stored
		// locally and on the server.
		TestSupport.waitFor(login::isFinishing);
		String registrationId = GcmPreferences.getRegistrationId(app);
		assertTrue(registrationId, registrationId.startsWith("APA91b"));
		Map<String, Object> device = TestSupport.server().getDispositivo("device-5");
		// The server record must link the device to the user who logged in and to the same
		// registration id that is stored locally.
		assertEquals("demo@example.com", device.get("idUsuario"));
		assertEquals(registrationId, device.get("gcmId"));
	}

	/** Delivers a GCM message as Google Play services does; the service it is handed to handles it. */
	private void receive(String tipo, String merchant, String name) {
		// The broadcast has the GCM receive action and the app's package as its category; the
		// merchant's id and name travel as extras.
		Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
				.putExtra("idComerciante", merchant).putExtra("nombreComerciante", name);
		// tipo is left out when null, so a message with no type can also be sent.
		if (tipo != null)
			message.putExtra("tipo", tipo);
		app.sendBroadcast(message);
		TestSupport.waitFor(() -> true);
		// The receiver hands the message on by starting GcmIntentService; the assertion checks
		// that component before the service is run.
		Intent work = shadowOf(app).getNextStartedService();
		assertEquals(GcmIntentService.class.getName(), work.getComponent().getClassName());
		Robolectric.buildService(GcmIntentService.class, work).create().get().onHandleIntent(work);
	}

	private void receive(String tipo) {
		receive(tipo, "com05", "Electrónica Sinal");
	}

	private Notification notification(String tipo, String merchant) {
		// The id is (tipo + "-" + merchant).hashCode(), for example for "2-com05"; it must match
		// the id the service posts with.
		return shadowOf(notifications).getNotification((tipo + "-" + merchant).hashCode());
	}

	private Notification notification(String tipo) {
		return notification(tipo, "com05");
	}

	@Test
	public void productMessageNotifiesAndTappingOpensTheMerchant() {
		receive("2");
		Notification notification = notification("2");
		assertEquals("Ganga", shadowOf(notification).getContentTitle().toString());
		// The notification text is built from the merchant name sent in the message.
		assertEquals("El comercio Electrónica Sinal ha publicado un producto nuevo.", shadowOf(notification).getContentText().toString());

		// A second message for another merchant gets its own id, so the first notification keeps
		// its intent for com05.
		receive("2", "com01", "Ultramarinos A Ribeira");
		assertEquals("com05", shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("idComerciante"));

		Intent tap = shadowOf(notification("2", "com01").contentIntent).getSavedIntent();
		// The intent saved in the notification's PendingIntent opens the merchant page, which then
		// shows the merchant's name loaded from the server.
		ComercianteActivity page = Robolectric.buildActivity(ComercianteActivity.class, tap).setup().get();
		TestSupport.waitFor(() -> TestSupport.texts(page.getWindow().getDecorView()).contains("Ultramarinos A Ribeira"));
	}

	@Test
	public void purchaseAndReservationNotifyOtherTiposAreIgnored() {
		// Type 1 reports a purchase and type 3 a reservation, each with the merchant's name in the
		// text.
		receive("1");
		assertEquals("El comercio Electrónica Sinal ha confirmado tu compra.",
				shadowOf(notification("1")).getContentText().toString());
		receive("3");
		assertEquals("El comercio Electrónica Sinal ha confirmado tu reserva.",
				shadowOf(notification("3")).getContentText().toString());
		receive("4");
		receive(null);
		// Types "4" and missing post nothing, so only the two notifications above exist.
		assertEquals(2, shadowOf(notifications).getAllNotifications().size());
	}
}
