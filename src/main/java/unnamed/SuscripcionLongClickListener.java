package unnamed;

import android.support.v7.app.ActionBarActivity;
import android.view.View;

import es.vellelix.ganga.entities.Suscripcion;

/**
 * Represents a long click listener class for suscripciones. Allows an action
 * mode bar to be displayed when long clicking on a suscripciones's row.
 *
 */
final class SuscripcionLongClickListener implements View.OnLongClickListener {

    /** Suscripcion of the long clicked row. */
    private final Suscripcion suscripcion;

    /** Adapter showing the suscripcion. */
    final SuscripcionAdapter adapter;

    /**
     * Create a new {@code SuscripcionLongClickListener}.
     *
     * @param adapter See {@link SuscripcionLongClickListener#adapter}.
     * @param suscripcion See {@link SuscripcionLongClickListener#suscripcion}.
     */
    SuscripcionLongClickListener(SuscripcionAdapter adapter, Suscripcion suscripcion) {
        // Long-pressing a row starts the action mode for that subscription.
        this.adapter = adapter;
        this.suscripcion = suscripcion;
    }

    @Override
    public final boolean onLongClick(View view) {
        // Any failure, such as a host activity that is not an ActionBarActivity, is ignored, so
        // the long press simply does nothing.
        try {
            SuscripcionActionModeCallback callback = new SuscripcionActionModeCallback(this.adapter, this.suscripcion);
            ((ActionBarActivity) this.adapter.fragment.getActivity()).startSupportActionMode(callback);
            // Redraws the rows after the action mode starts.
            this.adapter.notifyDataSetChanged();
        } catch (Exception e) {
        }

        // Returning true consumes the long press, so the row's normal click does not fire as well.
        return true;
    }
}
