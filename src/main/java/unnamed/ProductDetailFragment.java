/*
 * Shows one product on a detail page and runs its menu actions. onViewCreated posts a
 * ProductInitRunnable that fills the views from the product after onActivityCreated has restored
 * the product and bound the view fields. The menu offers wishlist add or remove, Facebook sharing,
 * image sharing and reporting; the report path builds an email and sends it through SendMailTask.
 * The product must be set with setProduct or restored from saved state before the view appears,
 * because the init task and most menu actions read it without a null check.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;

import es.vellelix.ganga.R;
import es.vellelix.ganga.activities.ComercianteActivity;
import es.vellelix.ganga.activities.MainActivity;
import es.vellelix.ganga.entities.Producto;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Class that represents the detail of a product in a unique page
 */
public final class ProductDetailFragment extends Fragment {
	
	/**
	 * Product shown on the page; saved under the key "producto" in onSaveInstanceState and read
	 * back in onActivityCreated.
	 */
	Producto product;
	
	ImageView mainImage;
	ImageView secondaryImage;
	TextView titleView;
	TextView dateView;
	TextView descriptionView;
	TextView priceView;
	TextView oldPriceView;
	ImageView merchantImage;
	ImageView favoriteIcon;
	TextView merchantNameView;
	TextView addressView;
	TextView phoneView;
	AQuery imageLoader;
	
	EditText reportText;

	/**
	 * Changed only through setLoading; nothing in this class reads it.
	 */
	boolean loading = false;

	/**
	 * Set in onActivityResult after request 7: true only when the result code is 4, otherwise
	 * false.
	 */
	public boolean shouldRefresh = false;

	public final void setProduct(final Producto product) {
		this.product = product;
	}


	/**
	 * Builds the report email from the reason and the product's merchant details, then sends it
	 * only when every check below passes; otherwise each failed check is logged and nothing is
	 * sent.
	 */
	protected final void sendReport(final String reason) {
		final MailMessage email = new MailMessage(getActivity());
		/** Name of your gmail account; its password comes from the setting ganga.smtp.password **/
		email.gmailUserName = "reports@mail.example";
		email.gmailPassword = System.getProperty("ganga.smtp.password");
		/** Message recipient email */
		email.recipient = "reports@mail.example";
		/** Email subject line */
		email.emailSubject = "Denuncia de producto Ganga!";
		/** Email message body */
		String body = "Denuncia de producto enviada desde Ganga!";
		// An empty reason is written as "-", so "" gives the line "Motivo: -".
		body += "\nMotivo: " + (reason.equals("") ? "-" : reason);
		body += "\nProducto: " + product.getTitulo();
		body += "\nComerciante: " + product.getComerciante().getNombre();
		body += "\nTel\u00e9fono: " + product.getComerciante().getTelefono();
		body += "\nE-mail: " + product.getComerciante().getEmail();
		email.messageBody = body;
		/** Messages shown to the user **/
		email.sentMessage = getString(R.string.report_ok);
		email.sentTitle = getString(R.string.report_okt);
		/** Send message to given recipient **/
		boolean ok = true;
		if (email.gmailUserName == null && email.gmailUserName.isEmpty()) {
			Log.e(email.tag, "You didn't set Gmail username!");
			ok = false;
		}
		// The password comes from a system property, so when that property is unset this check
		// fails and the report is not sent.
		if (email.gmailPassword == null || email.gmailPassword.isEmpty()) {
			Log.e(email.tag, "You didn't set Gmail password!");
			ok = false;
		}
		if (email.recipient == null && email.recipient.isEmpty()) {
			Log.e(email.tag, "You didn't set email recipient!");
			ok = false;
		}
		// Sending also needs a network connection, checked with the email's context, which is this
		// fragment's activity.
		if (!NetworkUtils.isOnline(email.context)) {
			Log.e(email.tag, "User don't have internet connection!");
			ok = false;
		}
		// The mail is sent on a SendMailTask; the sent title and message set above travel with the
		// email object.
		if (ok) {
			new SendMailTask(email).execute();
		}
	}

	public final void setLoading(final boolean loading) {
		this.loading = loading;
	}

	/**
	 * Restores the product and gets the views of the detail layout
	 */
	@Override
	public final void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// On re-creation the saved product replaces any product set before, so the page shows what
		// was saved.
		if (savedInstanceState != null && savedInstanceState.containsKey("producto")) {
			product = (Producto)savedInstanceState.getSerializable("producto");

		}
		// The visit is counted once per activity creation, and only when a product is present.
		if (product != null) VisitCounterClient.trackProduct(getActivity(), product.getIdProducto());
		// Get views in the detail layout
		this.mainImage = (ImageView) getActivity().findViewById(R.id.mainImage);
		// Views are looked up through the activity, so they must already be in its hierarchy; this
		// works because the fragment's view is attached by now.
		this.secondaryImage = (ImageView) getActivity().findViewById(R.id.secondaryImage);
		this.titleView = (TextView) getActivity().findViewById(R.id.titleView);
		this.dateView = (TextView) getActivity().findViewById(R.id.dateView);
		this.descriptionView = (TextView) getActivity().findViewById(R.id.descriptionView);
		this.priceView = (TextView) getActivity().findViewById(R.id.priceView);
		this.oldPriceView = (TextView) getActivity().findViewById(R.id.oldPriceView);
		this.merchantImage = (ImageView) getActivity().findViewById(R.id.merchantImage);
		this.favoriteIcon = (ImageView) getActivity().findViewById(R.id.favoriteIcon);
		this.merchantNameView = (TextView) getActivity().findViewById(R.id.merchantNameView);
		this.addressView = (TextView) getActivity().findViewById(R.id.addressView);
		this.phoneView = (TextView) getActivity().findViewById(R.id.phoneView);
	}

	@Override
	public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		switch(requestCode){
		case 7:
			// After returning from request 7, the favourite icon follows the merchant state in
			// ComercianteActivity.getCurrentMerchant().
			if(ComercianteActivity.getCurrentMerchant().isFavorito()){
				favoriteIcon.setVisibility(View.VISIBLE);
			}else{
				favoriteIcon.setVisibility(View.GONE);
			}
			// Recomputed on every return from request 7, so a later result code other than 4
			// clears an earlier true.
			shouldRefresh = resultCode == 4 ? true : false;
			break;
		};
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Enables the options menu
	 */
	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this the fragment's detail menu would never be inflated.
		setHasOptionsMenu(true);

	}

	/**
	 * Inflates the detail menu; sharing needs a Facebook login
	 */
	@Override
	public final void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
		inflater.inflate(R.menu.detail_options, menu);
		// The share action stays in the menu but hidden unless the user is logged in with
		// Facebook.
		if (!Preferences.isLoggedFb(getActivity())) {
			MenuItem shareItem = menu.findItem(R.id.action_share);
			shareItem.setVisible(false);
		}
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	/**
	 * Method is responsible of make the view for Android
	 */
	@Override
	public final View onCreateView(final LayoutInflater inflater,final ViewGroup container,final Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.fragment_product_activity,	container, false);
		// AQuery needs the inflated view, so it is created here rather than in onCreate.
		imageLoader = new AQuery(getActivity(), v);
		return v;
	}
	
	/**
	 * Handles the detail menu actions
	 */
	@Override
	public final boolean onOptionsItemSelected(final MenuItem item) {
		
		
		// Handle item selection
		switch (item.getItemId()) {

		case R.id.action_add_wishlist:
			// Logged-in users add directly using the stored user name; others get a confirmation
			// dialog whose yes button goes to LoginPromptListener.
			if (Preferences.isLoggedIn(getActivity())) {
				WishListClient.addToWishListAsync(getActivity(), PrefsStore.getOptionalString(getActivity(), "userName"),
						product.getIdProducto(),
						new AddToWishListCallback(this));
			} else {
				new AlertDialog.Builder(getActivity())
				.setMessage(getString(R.string.dialog_confirm_wishlist))
				.setPositiveButton(R.string.yes,
						new LoginPromptListener(this))
						.setNegativeButton(R.string.cancel,
								null).create().show();
			}

			break;

		// Removal has no login check; it sends the stored user name, whatever it is.
		case R.id.action_delete_wishlist:

			WishListClient.removeFromWishListAsync(getActivity(), PrefsStore.getOptionalString(getActivity(), "userName"),
					product.getIdProducto(),
					new RemoveFromWishListCallback(this));

			break;

		// The share helper takes a list of merchant Facebook names; a merchant without one
		// contributes an empty string so the list always has one entry.
		case R.id.action_share:
			List<String> fblist = new ArrayList<String>();
			if (product.getComerciante().getFacebook() == null) {
				fblist.add("");
			} else {
				fblist.add(product.getComerciante().getFacebook());
			}
			// The image link is the server base URL plus "/ganga/comerciante/" and the product's
			// image URL.
			MainActivity.shareOnFacebook(getActivity(), product.getTitulo(), product.getComerciante().getNombre(),
				ServerConfig.getUrl() + "/ganga/comerciante/" + product.getImageUrl(), fblist);

			break;

		// The EditText is stored on the fragment, which is what the report dialog listeners
		// receive, so the typed reason stays reachable after the dialog closes.
		case R.id.action_report:
			reportText = new EditText(getActivity());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			reportText.setLayoutParams(lp);

			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle(getString(R.string.report_title));
			builder.setMessage(getString(R.string.report_message));
			builder.setView(reportText);
			builder.setPositiveButton(getString(R.string.ok),
					new ReportPositiveListener(this));
			builder.setNegativeButton(getString(R.string.cancel),
					new ReportNegativeListener(this));
			builder.create().show();
			break;
		case R.id.action_share_image:
			try {
				String url = ServerConfig.getUrl() + "/ganga/comerciante/" + product.getImageUrl();
				// Spaces are removed from the title for the file name, so "Red Shoes" becomes
				// "RedShoes.jpg".
				String fileName = product.getTitulo().replaceAll(" ", "") + ".jpg";
				File sharedFile = imageLoader.makeSharedFile(url, fileName);
				// makeSharedFile gives null when no file can be made; then no share sheet opens.
				if (sharedFile != null) {
					Intent shareIntent = new Intent(Intent.ACTION_SEND);
					shareIntent.setType("image/*"); 
					shareIntent.putExtra(Intent.EXTRA_TEXT, product.getTitulo() + " " +
							getActivity().getString(R.string.text_share_wide) + " " + product.getComerciante().getNombre() + "\n" +
							"http://shop.example/" + "\n" + "http://play.google.com/store/apps/details?id=YOUR_APP_ID" +
							"\n" + getActivity().getString(R.string.text_share));
					shareIntent.putExtra(Intent.EXTRA_TITLE, product.descripcion); 
					shareIntent.putExtra(Intent.EXTRA_SUBJECT, product.getTitulo()); 
					shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(sharedFile));
					// The chooser is started from the activity with request code 12, so the result
					// goes to the activity rather than to this fragment's onActivityResult.
					getActivity().startActivityForResult(Intent.createChooser(shareIntent, getActivity().getString(R.string.shareContent)), 12);
				}
			} catch (Exception e) { }
		}
		// Each case falls through to the default handling, so its result, not a fixed true, is
		// returned.
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Shows either the add or the remove wishlist action
	 */
	@Override
	public final void onPrepareOptionsMenu(final Menu menu) {
		super.onPrepareOptionsMenu(menu);
		MenuItem addItem = menu.findItem(R.id.action_add_wishlist);
		MenuItem removeItem = menu.findItem(R.id.action_delete_wishlist);
		// Exactly one of add and remove is visible, following the product's wishlist flag; this
		// runs again whenever the menu is invalidated, as the init task does.
		if (product.isEnListaDeseos()) {
			addItem.setVisible(false);
			removeItem.setVisible(true);
		} else {
			addItem.setVisible(true);
			removeItem.setVisible(false);
		}
	}
	
	@Override
	public final void onSaveInstanceState(final Bundle savedInstanceState) {
		// Only the product is saved; the views are looked up again on re-creation.
		savedInstanceState.putSerializable("producto", product);
	}
	
	/**
	 * Initializes the view
	 */
	@Override
	public final void onViewCreated(final View view, final Bundle savedInstanceState) {
		// Posting defers filling the views until the current main-thread work is done, so the
		// runnable finds the view fields that onActivityCreated sets.
		getView().post(new ProductInitRunnable(this));
		super.onViewCreated(view, savedInstanceState);
	}
}
