/*
 * Opens ProductoActivity for products fetched the way the offer tabs fetch them, and checks what
 * the page shows and what its menu does. product searches the first rows of the general and the
 * bars list for an id, open starts the page from a plain host and waits for the title, and flag
 * reads which resource the discount flag was created from. The tests cover fields and flag
 * colours, the date label around midnight, wishlist changes for a logged-in user, the login
 * prompt, sharing, and a report sent to a local GreenMail SMTP server.
 */
package unnamed;

import static es.vellelix.ganga.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.mail.internet.MimeMessage;

import es.vellelix.ganga.R;
import es.vellelix.ganga.TestSupport;
import es.vellelix.ganga.activities.ComercianteActivity;
import es.vellelix.ganga.activities.LoginRegisterActivity;
import es.vellelix.ganga.activities.MainActivity;
import es.vellelix.ganga.activities.ProductoActivity;
import es.vellelix.ganga.entities.Producto;

/** The product page: fields, flags, wishlist, sharing and reports. */
@RunWith(RobolectricTestRunner.class)
public class ProductPageTest {

	static final String DEMO = "demo@example.com";

	/** The product with the given id, as the offer tabs receive it. */
	static Producto product(int id) {
		// Tries the general list and then the bars list, each from rows 1, 21 and 41, and returns
		// the first product with the id.
		TestSupport.server();
		Context c = RuntimeEnvironment.getApplication();
		for (boolean bars : new boolean[] {false, true})
			for (int row = 1; row < 60; row += 20)
				for (Producto p : ProductoClient.getProductosFiltrados(c, OffersTest.HOME, null, -1, -1, -1, null, bars, -1, row, 3))
					if (p.getIdProducto() == id)
						return p;
		// An id not found in those rows fails the test.
		throw new AssertionError("no product " + id);
	}

	static void login(String user) {
		Context c = RuntimeEnvironment.getApplication();
		Preferences.setLoggedIn(c, true);
		PrefsStore.putString(c, "userName", user);
	}

	/** Opens the product page as a tapped row does, and waits until it is filled. */
	static ProductoActivity open(Producto p) {
		// A plain Activity is the host, so start runs as it would from a list row; the page is
		// then started from the host's recorded intent.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ProductoActivity.start(host, p, false);
		ProductoActivity page = (ProductoActivity) TestSupport.startNext(host);
		// A filled title marks the page as ready; the other fields are read only after it.
		waitFor(() -> text(page, R.id.titleView).length() > 0);
		return page;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static int flag(Activity a) {
		ImageView flag = (ImageView) a.findViewById(R.id.secondaryImage);
		// 0 when the flag is not visible, otherwise the drawable resource the image was created
		// from, so tests compare it with R.drawable ids.
		return flag.getVisibility() != View.VISIBLE ? 0 : shadowOf(flag.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void pageShowsFieldsFlagsAndOpensMerchant() {
		ProductoActivity page = open(product(1));
		assertEquals("Aceite de oliva virgen extra 1 l", text(page, R.id.titleView));
		assertEquals("4.50€", text(page, R.id.priceView));
		assertEquals("9.95€", text(page, R.id.oldPriceView));
		// The old price must be drawn with the strike-through paint flag.
		assertTrue((((TextView) page.findViewById(R.id.oldPriceView)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		assertEquals(product(1).getDescripcion(), text(page, R.id.descriptionView));
		assertEquals("Ultramarinos A Ribeira|Rúa da Ribeira 4|986 000 101", text(page, R.id.merchantNameView) + "|"
				+ text(page, R.id.addressView) + "|" + text(page, R.id.phoneView));
		// Logged out, so the favourite icon stays hidden.
		assertEquals(View.GONE, page.findViewById(R.id.favoriteIcon).getVisibility());
		assertEquals(R.drawable.green_flag, flag(page));
		page.findViewById(R.id.merchantBox).performClick();
		assertEquals(ComercianteActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		// -75 % is red; a ganga at -21 % is green; no discount and no ganga: no flag. Free shows the label.
		assertEquals(R.drawable.red_flag, flag(open(product(33))));
		assertEquals(R.drawable.green_flag, flag(open(product(2))));
		assertEquals(0, flag(open(product(3))));
		ProductoActivity free = open(product(7));
		assertEquals("Gratis", text(free, R.id.priceView));
		assertEquals(View.GONE, free.findViewById(R.id.oldPriceView).getVisibility());
	}

	@Test
	public void dateReadsTodayFromMidnightOn() {
		// The form the page reads from fechaHoraModificacion, in the default time zone.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		Calendar midnight = Calendar.getInstance();
		// The format has no milliseconds, so zeroing hour, minute and second gives exactly
		// midnight.
		midnight.set(Calendar.HOUR_OF_DAY, 0);
		midnight.set(Calendar.MINUTE, 0);
		midnight.set(Calendar.SECOND, 0);
		Producto p = product(3);
		p.fechaHoraModificacion = format.format(midnight.getTime());
		assertEquals("Hoy", text(open(p), R.id.dateView));
		// One second earlier is 23:59:59 of the day before; the label must switch from Hoy to the
		// date, which ends with the year.
		midnight.add(Calendar.SECOND, -1);
		p.fechaHoraModificacion = format.format(midnight.getTime());
		String yesterday = text(open(p), R.id.dateView);
		assertNotEquals("Hoy", yesterday);
		assertTrue(yesterday, yesterday.endsWith(Integer.toString(midnight.get(Calendar.YEAR)))); // the date alone
	}

	@Test
	public void loggedInUserSeesFavouriteAndChangesWishlist() {
		login(DEMO);
		Context c = RuntimeEnvironment.getApplication();
		ProductoActivity page = open(product(1));
		// The finally block puts product 1 back on the wishlist, the state it started in, even
		// when a step fails.
		try {
			// Product 1 starts on this user's wishlist and its merchant is a favourite, hence the
			// visible icon.
			waitFor(() -> ProductoActivity.getProduct().isEnListaDeseos());
			assertEquals(View.VISIBLE, page.findViewById(R.id.favoriteIcon).getVisibility());
			shadowOf(page).clickMenuItem(R.id.action_delete_wishlist);
			waitFor(() -> !ProductoActivity.getProduct().isEnListaDeseos());
			// Each menu action is also checked against the server with
			// WishListClient.isInWishList.
			assertFalse(WishListClient.isInWishList(c, DEMO, 1));
			shadowOf(page).clickMenuItem(R.id.action_add_wishlist);
			waitFor(() -> ProductoActivity.getProduct().isEnListaDeseos());
			assertTrue(WishListClient.isInWishList(c, DEMO, 1));
		} finally {
			WishListClient.addToWishList(c, DEMO, 1);
		}
		// On the wishlist, of a merchant that is no favourite.
		ProductoActivity other = open(product(17));
		waitFor(() -> ProductoActivity.getProduct().isEnListaDeseos());
		// Product 17 is on the wishlist, but its merchant is no favourite, so the icon stays
		// hidden.
		assertEquals(View.GONE, other.findViewById(R.id.favoriteIcon).getVisibility());
	}

	@Test
	public void loggedOutUserIsAskedToLogIn() {
		ProductoActivity page = open(product(3));
		// Logged out, so adding to the wishlist shows a confirmation prompt instead of calling the
		// server.
		shadowOf(page).clickMenuItem(R.id.action_add_wishlist);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(page.getString(R.string.dialog_confirm_wishlist), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> true);
		assertEquals(LoginRegisterActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void sharesImageAndFacebookWithoutAppToasts() {
		// Set before main builds the activity, so the page opened below starts with it.
		Preferences.setLoggedFb(RuntimeEnvironment.getApplication(), true);
		MainActivity main = OffersTest.main(null);
		// The user waits for the row's picture, then taps the row (row 10: Chaqueta impermeable).
		OfferListFragment first = (OfferListFragment) OffersTest.tabs(main).pagerAdapter.getItem(0);
		ListView list = (ListView) first.getView().findViewById(R.id.listView);
		// Selecting row 10 scrolls it to the top, making it child 0 of the visible rows; that is
		// why child 0 is clicked below.
		list.setSelection(10);
		Producto p = (Producto) first.adapter.getItem(10);
		AQuery aq = new AQuery(main);
		// The test waits until AQuery's file cache holds the picture at the URL built from
		// ServerConfig and the product's image path, before the share is tried.
		waitFor(() -> aq.getCachedFile(ServerConfig.getUrl() + "/ganga/comerciante/" + p.getImageUrl()) != null);
		list.getChildAt(0).performClick();
		ProductoActivity page = (ProductoActivity) TestSupport.startNext(main);
		assertEquals("Chaqueta impermeable", ProductoActivity.getProduct().getTitulo());
		shadowOf(page).clickMenuItem(R.id.action_share_image);
		// The share goes out as a chooser whose EXTRA_INTENT holds the ACTION_SEND intent; its
		// stream ends in the title without spaces plus .jpg.
		Intent send = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/Chaquetaimpermeable.jpg"));
		shadowOf(page).clickMenuItem(R.id.action_share);
		// No app is present for this share, so the page shows the missing-app toast.
		assertEquals(page.getString(R.string.facebook_missing), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void reportIsMailedOverSmtp() throws Exception {
		// dynamicPort picks a free port, read back below for the app's SMTP port setting.
		GreenMail mail = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
		mail.start();
		try {
			// The account's password is a setting, not part of the app.
			mail.setUser("reports@mail.example", "reports@mail.example", "report-secret");
			// The app reads password, host and port from these system properties, so all three are
			// set before the page sends.
			System.setProperty("ganga.smtp.password", "report-secret");
			System.setProperty("ganga.smtp.host", "127.0.0.1");
			System.setProperty("ganga.smtp.port", Integer.toString(mail.getSmtp().getPort()));
			ProductoActivity page = open(product(1));
			shadowOf(page).clickMenuItem(R.id.action_report);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			((ProductDetailFragment) page.getSupportFragmentManager().findFragmentById(R.id.product_detail_frame)).reportText
					.setText("Precio falso");
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// Polled, because the message arrives at the server only after the send completes.
			waitFor(() -> mail.getReceivedMessages().length == 1);
			MimeMessage sent = mail.getReceivedMessages()[0];
			assertEquals("Denuncia de producto Ganga!", sent.getSubject());
			String body = sent.getContent().toString();
			assertTrue(body, body.contains("Motivo: Precio falso") && body.contains("Producto: Aceite de oliva virgen extra 1 l"));
			// Once sending ends, a new alert replaces the report dialog; its title must be the
			// success string.
			waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != dialog);
			assertEquals(page.getString(R.string.report_okt), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		} finally {
			// Stopped in finally so the server and its port are released even when an assertion
			// fails.
			mail.stop();
		}
	}
}
