package unnamed;

import android.view.View;

import es.vellelix.ganga.activities.ComercianteActivity;
import es.vellelix.ganga.entities.Suscripcion;

/**
 * Represents a click listener class for suscripciones. Opens the
 * {@code ComercianteActivity} of the subscribed comerciante when the user
 * clicks on a suscripcion's row.
 */
final class ComercianteClickListener implements View.OnClickListener {

	/** Suscripcion whose comerciante is opened. */
	private final Suscripcion suscripcion;

	/** Adapter showing the suscripcion. */
	final SuscripcionAdapter adapter;

	/**
	 * Create a new {@code ComercianteClickListener}.
	 *
	 * @param adapter See {@link ComercianteClickListener#adapter}.
	 * @param suscripcion See {@link ComercianteClickListener#suscripcion}.
	 */
	ComercianteClickListener(SuscripcionAdapter adapter, Suscripcion suscripcion) {
		// Opens the subscribed comerciante's screen when its row is tapped. The adapter supplies
		// the fragment that starts the activity.
		this.adapter = adapter;
		this.suscripcion = suscripcion;
	}

	@Override
	public final void onClick(View view) {
		// The fragment, not the activity, is passed to launch, so the new screen is opened through
		// that fragment.
		ComercianteActivity.launch(this.adapter.fragment,
				this.suscripcion.getComerciante());
	}
}
