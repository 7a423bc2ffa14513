package unnamed;

import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import es.vellelix.ganga.R;
import es.vellelix.ganga.entities.Comerciante;

import java.text.DateFormat;
import java.util.Date;

/**
 * Fills the detail views from f.product and starts the favourite and wishlist checks.
 */
final class ProductInitRunnable implements Runnable {
	
	final ProductDetailFragment f;
	
	ProductInitRunnable(final ProductDetailFragment f) {
		this.f = f;
	}

	@Override
	public void run() {
		
		// Checks if we are in da wishlist and if it is favorite. Also update action bar
		if (Preferences.isLoggedIn(f.getActivity())) {
			// Both checks run only for logged-in users. Their answers arrive through
			// FavoriteCallback2 and WishlistCallback.
			SubscriptionClient.startFavoriteCheck(f.getActivity(),
					PrefsStore.getOptionalString(f.getActivity(), "userName"),
					f.product.getComerciante().getIdComerciante(), new FavoriteCallback2(this));
			// A product already marked as on the wishlist skips the query and only refreshes the
			// menu.
			if (f.product != null && !f.product.isEnListaDeseos()) {
				WishListClient.isInWishListAsync(f.getActivity(), PrefsStore.getOptionalString(f.getActivity(), "userName"),
						f.product.getIdProducto(), new WishlistCallback(this));
			} else {
				f.getActivity().supportInvalidateOptionsMenu();
			}
		} else {
			// Logged-out users never see the favourite icon.
			f.favoriteIcon.setVisibility(View.GONE);
		}
		
		f.titleView.setText(f.product.getTitulo());
		//Now
		Date now = new Date();
		Date today = new Date(now.getYear(), now.getMonth(), now.getDate());
		
		Date product = DateParser.parseTimestamp(f.product.getFechaHoraModificacion());
		String date = DateFormat.getDateInstance().format(product);
		if (product.compareTo(today) < 0) {
			f.dateView.setText(date);
		} else {
			f.dateView.setText(f.getString(R.string.today));
		}
		
		f.descriptionView.setText(f.product.getDescripcion());
		
		f.priceView.setBackgroundColor(f.getActivity().getResources().getColor(R.color.filter_background));
		// A known price is shown with a euro sign, a free product shows the free label, and
		// otherwise the price view is hidden.
		if (f.product.hasPrecioInfo()) {
			f.priceView.setText(NumberFormatter.formatDecimal(f.product.getPrecio()) + "\u20ac");
		} else if (f.product.isFree()) {
			f.priceView.setText(f.getString(R.string.free));
		} else {
			f.priceView.setVisibility(View.GONE);
		}
		if (f.product.hasPrecioAnteriorInfo()) {
			f.oldPriceView.setText(NumberFormatter.formatDecimal(f.product.getPrecioAnterior()) + "\u20ac");
			// The old price is shown struck through.
			f.oldPriceView.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		} else {
			f.product.isFreePrecioAnterior();
			f.oldPriceView.setVisibility(View.GONE);
		}
		
		// The flag depends on discount thresholds. For example, with megaganga 20 and ganga 40: a
		// discount of 15 gets red, 30 gets green, and 50 gets green only if isGanga, otherwise no
		// flag.
		if (f.product.getDescuento() <= Preferences.getProductMegaganga(f.getActivity())) {
			f.secondaryImage.setImageResource(R.drawable.red_flag);
		} else if ((f.product.getDescuento() <= Preferences.getProductGanga(f.getActivity()) &&
				f.product.getDescuento() > Preferences.getProductMegaganga(f.getActivity())) ||
				(f.product.getDescuento() > Preferences.getProductGanga(f.getActivity()) && f.product.isGanga())) {
			f.secondaryImage.setImageResource(R.drawable.green_flag);
		} else if (f.product.getDescuento() > Preferences.getProductGanga(f.getActivity()) 
				&& !f.product.isGanga()) {
			f.secondaryImage.setVisibility(View.GONE);
		}
		
		// The product image path is merchant id/product id.jpg. The merchant image below uses
		// merchant id/merchant id.jpg.
		String imageUrl = ServerConfig.getUrl() + "/ganga/comerciante/" + f.product.getComerciante().getIdComerciante() + "/" +
				f.product.getIdProducto() + ".jpg";
		f.imageLoader.id(f.mainImage).image(imageUrl, false, false, 0, R.drawable.ic_action_picture, null, 0, -2.0F);
		
		Comerciante c = f.product.getComerciante();
		f.merchantNameView.setText(c.getNombre());
		f.addressView.setText(c.getDireccion());
		// The phone is hidden when it is null or empty.
		if (c.getTelefono() != null && c.getTelefono().length() > 0) {
			f.phoneView.setText(c.getTelefono());
		} else {
			f.phoneView.setVisibility(View.GONE);
		}
		
		imageUrl = ServerConfig.getUrl() + "/ganga/comerciante/" + f.product.getComerciante().getIdComerciante() +
				"/" + f.product.getComerciante().getIdComerciante() + ".jpg";
		f.imageLoader.id(f.merchantImage).image(imageUrl, false, false, 0, R.drawable.ic_action_picture, null, 0, -2.0F);

		LinearLayout merchantBox = (LinearLayout) f.getActivity().findViewById(R.id.merchantBox);
		// Touch feedback and clicks both go to this box. Clicks are handled by
		// MerchantClickListener with merchant c.
		merchantBox.setOnTouchListener(new ButtonTouchListener(f.getActivity(), 1));
		merchantBox.setOnClickListener(new MerchantClickListener(f, c));

	}
}
