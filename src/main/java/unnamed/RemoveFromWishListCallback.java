/*
 * Reuses AddToWishListCallback, passing false as its boolean for the remove case.
 */
package unnamed;

/**
 * Result of removing the shown product from the wishlist. True means the request failed.
 */
final class RemoveFromWishListCallback extends AddToWishListCallback {

	RemoveFromWishListCallback(ProductDetailFragment fragment) {
		super(fragment, false);
	}
}
