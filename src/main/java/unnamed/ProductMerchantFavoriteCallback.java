/*
 * Applies a merchant-favorite flag, which arrives asynchronously on the product screen, to the
 * product's Comerciante and to the favorite icon of the fragment reached through
 * ProductInitRunnable.
 */
package unnamed;

import android.view.View;

import java.util.List;

final class ProductMerchantFavoriteCallback implements ResultCallback {
	
	/**
	 * Path to the fragment whose product and favoriteIcon are updated.
	 */
	final ProductInitRunnable initRunnable;
	
	ProductMerchantFavoriteCallback(final ProductInitRunnable initRunnable) {
		this.initRunnable = initRunnable;
	}

	@Override
	public void onResultReceived(final boolean result) {}

	@Override
	public void onCodeReceived(final int code) {}

	@Override
	public void onListReceived(final List<?> list) {}

	@Override
	public void onFlagChanged(final boolean flag) {
		// Stored on the merchant so later isFavorito reads agree with the icon. Only flag results
		// are used.
		initRunnable.fragment.product.getComerciante().setFavorito(flag);
		initRunnable.fragment.favoriteIcon.setVisibility((flag ? View.VISIBLE : View.GONE));
	}

}
