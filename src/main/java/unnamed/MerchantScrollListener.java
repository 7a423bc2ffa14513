/*
 * Starts the merchant's product load when the user scrolls the detail screen to its bottom,
 * guarded by the fragment's loadingProducts flag.
 */
package unnamed;

import android.view.View;

import es.vellelix.utils.widget.ObservableScrollView;

final class MerchantScrollListener implements ScrollListener {
	final MerchantDetailFragment fragment;

	MerchantScrollListener(MerchantDetailFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * The distance left to scroll is the last child's bottom minus the scroll view's height plus
	 * scrollY. With a bottom of 1200, a height of 800 and scrollY of 400 it is 0, which counts as
	 * reached. The flag is set before the task runs so later scroll events in between start no
	 * second load.
	 */
	public final void onScrollChanged(ObservableScrollView scrollView) {
		View lastChild = scrollView
				.getChildAt(-1 + scrollView
						.getChildCount());
		// Load the products once the bottom of the scroll view is reached
		if ((!this.fragment.loadingProducts)
				&& (lastChild.getBottom()
						- (scrollView.getHeight() + scrollView
								.getScrollY()) <= 0)) {
			this.fragment.loadingProducts = true;
			MerchantProductsLoadTask loadTask = new MerchantProductsLoadTask(
					this.fragment.getActivity(), this.fragment.merchant,
					new ProductPageCallback(this));
			loadTask.execute();
		}
	}
}
