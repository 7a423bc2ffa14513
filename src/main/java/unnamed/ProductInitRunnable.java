/*
 * Runs once per view creation, posted by ProductDetailFragment.onViewCreated, and reads the
 * fragment's product and view fields directly. For logged-in users it first starts the
 * asynchronous favourite and wishlist checks, whose callbacks update the page later; the remaining
 * fields are then filled synchronously. The price, date, discount flag and phone each pick between
 * showing a value, a label or hiding the view.
 */
package unnamed;

import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import es.vellelix.ganga.R;
import es.vellelix.ganga.entities.Comerciante;

import java.text.DateFormat;
import java.util.Date;

/**
 * Fills the detail views from fragment.product and starts the favourite and wishlist checks.
 */
final class ProductInitRunnable implements Runnable {
	
	final ProductDetailFragment fragment;
	
	ProductInitRunnable(final ProductDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		
		// Checks if we are in da wishlist and if it is favorite. Also update action bar
		if (Preferences.isLoggedIn(fragment.getActivity())) {
			// Both checks run only for logged-in users. Their answers arrive through
			// ProductMerchantFavoriteCallback and ProductWishListCheckCallback.
			SubscriptionClient.startFavoriteCheck(fragment.getActivity(),
					PrefsStore.getOptionalString(fragment.getActivity(), "userName"),
					fragment.product.getComerciante().getIdComerciante(), new ProductMerchantFavoriteCallback(this));
			// A product already flagged as in the wishlist needs no server check; invalidating the
			// menu makes onPrepareOptionsMenu show the remove action instead.
			if (fragment.product != null && !fragment.product.isEnListaDeseos()) {
				WishListClient.isInWishListAsync(fragment.getActivity(), PrefsStore.getOptionalString(fragment.getActivity(), "userName"),
						fragment.product.getIdProducto(), new ProductWishListCheckCallback(this));
			} else {
				fragment.getActivity().supportInvalidateOptionsMenu();
			}
		} else {
			// Signed-out users never see the favourite icon, because no favourite check is started
			// for them.
			fragment.favoriteIcon.setVisibility(View.GONE);
		}
		
		fragment.titleView.setText(fragment.product.getTitulo());
		Date now = new Date();
		// Midnight at the start of the current day in local time, built from the year, month and
		// day of now.
		Date today = new Date(now.getYear(), now.getMonth(), now.getDate());
		
		Date productDate = DateParser.parseTimestamp(fragment.product.getFechaHoraModificacion());
		String date = DateFormat.getDateInstance().format(productDate);
		// A date before midnight today is shown formatted; anything from midnight on, including a
		// future date, shows the "today" label. A change yesterday at 23:00 shows that date, one
		// today at 08:00 shows "today".
		if (productDate.compareTo(today) < 0) {
			fragment.dateView.setText(date);
		} else {
			fragment.dateView.setText(fragment.getString(R.string.today));
		}
		
		fragment.descriptionView.setText(fragment.product.getDescripcion());
		
		fragment.priceView.setBackgroundColor(fragment.getActivity().getResources().getColor(R.color.filter_background));
		// A price is shown with a euro sign; without price info a free product shows the "free"
		// label, and otherwise the price view is hidden.
		if (fragment.product.hasPrecioInfo()) {
			fragment.priceView.setText(NumberFormatter.formatDecimal(fragment.product.getPrecio()) + "\u20ac");
		} else if (fragment.product.isFree()) {
			fragment.priceView.setText(fragment.getString(R.string.free));
		} else {
			fragment.priceView.setVisibility(View.GONE);
		}
		// The old price, when present, is drawn struck through next to the current one; otherwise
		// its view is hidden.
		if (fragment.product.hasPrecioAnteriorInfo()) {
			fragment.oldPriceView.setText(NumberFormatter.formatDecimal(fragment.product.getPrecioAnterior()) + "\u20ac");
			fragment.oldPriceView.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		} else {
			fragment.product.isFreePrecioAnterior();
			fragment.oldPriceView.setVisibility(View.GONE);
		}
		
		// The discount is compared with two thresholds from the preferences. With example
		// thresholds 30 and 60, a discount of 20 gets the red flag, 45 the green flag, 75 the
		// green flag only if the product is a ganga, and 75 without it hides the flag.
		if (fragment.product.getDescuento() <= Preferences.getProductMegaganga(fragment.getActivity())) {
			fragment.secondaryImage.setImageResource(R.drawable.red_flag);
		} else if ((fragment.product.getDescuento() <= Preferences.getProductGanga(fragment.getActivity()) &&
				fragment.product.getDescuento() > Preferences.getProductMegaganga(fragment.getActivity())) ||
				(fragment.product.getDescuento() > Preferences.getProductGanga(fragment.getActivity()) && fragment.product.isGanga())) {
			fragment.secondaryImage.setImageResource(R.drawable.green_flag);
		} else if (fragment.product.getDescuento() > Preferences.getProductGanga(fragment.getActivity()) 
				&& !fragment.product.isGanga()) {
			fragment.secondaryImage.setVisibility(View.GONE);
		}
		
		// The product image path is the merchant id, then the product id with ".jpg"; the picture
		// icon is the fallback.
		String imageUrl = ServerConfig.getUrl() + "/ganga/comerciante/" + fragment.product.getComerciante().getIdComerciante() + "/" +
				fragment.product.getIdProducto() + ".jpg";
		fragment.imageLoader.id(fragment.mainImage).image(imageUrl, false, false, 0, R.drawable.ic_action_picture, null, 0, -2.0F);
		
		Comerciante comerciante = fragment.product.getComerciante();
		fragment.merchantNameView.setText(comerciante.getNombre());
		fragment.addressView.setText(comerciante.getDireccion());
		if (comerciante.getTelefono() != null && comerciante.getTelefono().length() > 0) {
			fragment.phoneView.setText(comerciante.getTelefono());
		} else {
			fragment.phoneView.setVisibility(View.GONE);
		}
		
		// The merchant image uses the merchant id both as the folder and as the file name.
		imageUrl = ServerConfig.getUrl() + "/ganga/comerciante/" + fragment.product.getComerciante().getIdComerciante() +
				"/" + fragment.product.getComerciante().getIdComerciante() + ".jpg";
		fragment.imageLoader.id(fragment.merchantImage).image(imageUrl, false, false, 0, R.drawable.ic_action_picture, null, 0, -2.0F);

		// The merchant box is looked up through the activity, like the other views.
		LinearLayout merchantBox = (LinearLayout) fragment.getActivity().findViewById(R.id.merchantBox);
		// Touch feedback and clicks both go to this box. Clicks are handled by
		// MerchantClickListener with this merchant.
		merchantBox.setOnTouchListener(new ButtonTouchListener(fragment.getActivity(), 1));
		merchantBox.setOnClickListener(new MerchantClickListener(fragment, comerciante));

	}
}
