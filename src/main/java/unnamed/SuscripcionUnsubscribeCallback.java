package unnamed;

import android.support.v7.view.ActionMode;
import android.widget.Toast;

import es.vellelix.ganga.R;
import es.vellelix.ganga.entities.Suscripcion;

import java.util.List;

/**
 * Receives the outcome of a SubscriptionClient removal. Only onResultReceived acts; the other
 * callbacks are left empty.
 */
final class SuscripcionUnsubscribeCallback implements ResultCallback {

    /** Suscripcion being removed. */
    private final Suscripcion suscripcion;

    /** Action mode to finish once the suscripcion is removed. */
    private final ActionMode actionMode;

    /** Adapter showing the suscripcion. */
    final SuscripcionAdapter adapter;

    /**
     * Create a new {@code SuscripcionUnsubscribeCallback}.
     *
     * @param adapter          See {@link SuscripcionUnsubscribeCallback#adapter}.
     * @param suscripcion      See {@link SuscripcionUnsubscribeCallback#suscripcion}.
     * @param actionMode       See {@link SuscripcionUnsubscribeCallback#actionMode}.
     */
    SuscripcionUnsubscribeCallback(SuscripcionAdapter adapter, Suscripcion suscripcion, ActionMode actionMode) {
        this.adapter = adapter;
        this.suscripcion = suscripcion;
        this.actionMode = actionMode;
    }

    @Override
    public final void onListReceived(List<?> result) {

    }

    @Override
    public final void onResultReceived(boolean result) {
        // One branch removes the row and closes the action mode. The other leaves both as they are
        // and only shows an error toast.
        if (!result) {
            this.adapter.removeSuscripcion(this.suscripcion);
            // The action mode stays open until this point, so it cannot be finished before the
            // server replies.
            this.actionMode.finish();
        } else {
            Toast.makeText(this.adapter.fragment.getActivity(), this.adapter.fragment.getString(R.string.comerciante_menu_error), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void onFlagChanged(boolean result) {

    }

    @Override
    public final void onCodeReceived(int code) {

    }

}
