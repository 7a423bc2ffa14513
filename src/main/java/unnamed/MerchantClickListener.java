/*
 * Click handler holding the merchant chosen when the product page was built; each click passes the
 * fragment and that merchant to ComercianteActivity.launch.
 */
package unnamed;

import android.view.View;

import es.vellelix.ganga.activities.ComercianteActivity;
import es.vellelix.ganga.entities.Comerciante;

/**
 * Opens the merchant page from the product page. Its result comes back as request 7.
 */
final class MerchantClickListener implements View.OnClickListener {
	final ProductDetailFragment fragment;
	private final Comerciante comerciante;

	MerchantClickListener(ProductDetailFragment fragment, Comerciante comerciante) {
		this.fragment = fragment;
		this.comerciante = comerciante;
	}

	@Override
	public final void onClick(View view) {
		ComercianteActivity.launch(fragment, comerciante);
	}
}
