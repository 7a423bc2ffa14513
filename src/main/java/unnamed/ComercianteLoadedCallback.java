/*
 * Shows a merchant loaded by id in ComercianteActivity, or shows an error and closes when the load
 * gave nothing.
 */
package unnamed;

import android.widget.Toast;

import es.vellelix.ganga.R;
import es.vellelix.ganga.activities.ComercianteActivity;
import es.vellelix.ganga.entities.Comerciante;

/**
 * Shows a merchant loaded by id in ComercianteActivity, or the error and closes when it is null.
 */
public final class ComercianteLoadedCallback implements ComercianteCallback {
	private final ComercianteActivity activity;

	public ComercianteLoadedCallback(ComercianteActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onComercianteLoaded(Comerciante comerciante) {
		if (comerciante == null) {
			// The activity is finished right after the toast, so nothing is shown without a
			// merchant.
			Toast.makeText(activity, R.string.error_recuperar_comerciante, Toast.LENGTH_LONG).show();
			activity.finish();
			return;
		}
		MerchantDetailFragment fragment = new MerchantDetailFragment();
		fragment.setMerchant(comerciante);
		// The fragment is registered with the activity before the transaction that displays it.
		ComercianteActivity.setMerchantFragment(activity, fragment);
		// commitAllowingStateLoss lets the replace go through even after the activity has saved
		// its state, as can happen when the load finishes late. The change may then be lost on
		// restore.
		activity.getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_frame, fragment).commitAllowingStateLoss();
	}
}
