/*
 * Receives each batch of merchant products started by MerchantScrollListener. It appends the batch
 * to the fragment's shared products list, refreshes or creates the adapter and toggles the "no
 * products" label.
 */
package unnamed;

import android.view.View;

import es.vellelix.ganga.R;
import es.vellelix.ganga.entities.Producto;

import java.util.Collection;
import java.util.List;

final class ProductPageCallback implements ResultCallback {
	final MerchantScrollListener scrollListener;

	ProductPageCallback(MerchantScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	public final void onCodeReceived(int code) {
	}

	public final void onFlagChanged(boolean flag) {
	}

	public final void onListReceived(List<?> list) {
		// Each batch is appended, so products accumulate across loads instead of being replaced.
		this.scrollListener.fragment.products
				.addAll((Collection<? extends Producto>) list);
		if (this.scrollListener.fragment.products != null) {
			// If no adapter exists one is created over the list; otherwise the existing adapter is
			// given the list again. Either way it is reattached to the list view and notified.
			if (this.scrollListener.fragment.productAdapter == null)
				this.scrollListener.fragment.productAdapter = new ProductListAdapter(
						this.scrollListener.fragment,
						this.scrollListener.fragment.products);
			else
				this.scrollListener.fragment.productAdapter
						.setProducts(this.scrollListener.fragment.products);
			this.scrollListener.fragment.productList
					.setAdapter(this.scrollListener.fragment.productAdapter);
			this.scrollListener.fragment.productAdapter.notifyDataSetChanged();
		}
		// The label is hidden as soon as any product has arrived and shown while the list stays
		// empty.
		if ((this.scrollListener.fragment.products != null)
				&& (this.scrollListener.fragment.products.size() != 0)) {
			this.scrollListener.fragment
					.getActivity().findViewById(R.id.lblNoProducts)
					.setVisibility(View.GONE);
			return;
		}
		this.scrollListener.fragment
				.getActivity().findViewById(R.id.lblNoProducts)
				.setVisibility(View.VISIBLE);
	}

	public final void onResultReceived(boolean result) {
	}
}
