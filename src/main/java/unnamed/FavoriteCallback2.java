package unnamed;

import android.view.View;

import java.util.List;

final class FavoriteCallback2 implements ResultCallback {
	
	final ProductInitRunnable e;
	
	FavoriteCallback2(final ProductInitRunnable e) {
		this.e = e;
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
		e.f.product.getComerciante().setFavorito(flag);
		e.f.favoriteIcon.setVisibility((flag ? View.VISIBLE : View.GONE));
	}

}
