/*
 * Clears the product image of each list row as it moves to the scrap heap, so a recycled row never
 * shows the previous item's picture.
 */
package unnamed;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import es.vellelix.ganga.R;

final class OfferImageRecycler implements AbsListView.RecyclerListener {
	final OfferListFragment fragment;

	OfferImageRecycler(OfferListFragment fragment) {
		this.fragment = fragment;
	}

	public final void onMovedToScrapHeap(View view) {
		ImageView imageView = (ImageView) view
				.findViewById(R.id.imgProduct);
		// Passing null drops the view's reference to the old bitmap.
		imageView.setImageBitmap(null);
	}
}
