/*
 * Drives the contextual action bar started by a long click on a subscription row. It inflates the
 * suscripcion menu and titles the bar with the comerciante's name. Its delete item opens a
 * confirmation dialog whose yes button runs ConfirmDeleteListener, which unsubscribes through the
 * adapter.
 */
package unnamed;

import android.app.AlertDialog;
import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import es.vellelix.ganga.R;
import es.vellelix.ganga.entities.Suscripcion;

final class SuscripcionActionModeCallback implements ActionMode.Callback {
    /** Suscripcion the action mode acts on. */
    Suscripcion suscripcion = null;

    /** Adapter showing the suscripcion. */
    final SuscripcionAdapter adapter;

    /**
     * Create a new {@code SuscripcionActionModeCallback}.
     *
     * @param adapter See {@link SuscripcionActionModeCallback#adapter}.
     * @param suscripcion Suscripcion to provide action mode for.
     */
    public SuscripcionActionModeCallback(SuscripcionAdapter adapter, Suscripcion suscripcion) {
        this.adapter = adapter;
        this.suscripcion = suscripcion;
    }

    @Override
    public final boolean onActionItemClicked(ActionMode mode,
                                             MenuItem item) {
        switch (item.getItemId()) {
            case R.id.suscripcion_eliminar:
                // Nothing is removed here. Only the dialog's yes button, through
                // ConfirmDeleteListener, calls the adapter's unsubscribe with this mode, so the
                // bar can be finished once the removal succeeds.
                new AlertDialog.Builder(this.adapter.fragment.getActivity())
                        .setMessage(this.adapter.fragment.getString(R.string.suscripcion_eliminar_pregunta))
                        .setPositiveButton(R.string.si,
                                new ConfirmDeleteListener(this, mode))
                        .setNegativeButton(R.string.no, null).create().show();
                break;

            default:
                break;
        }

        return false;
    }

    @Override
    public final boolean onCreateActionMode(ActionMode mode,
                                            Menu menu) {
        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.suscripcion, menu);

        // Needs a non-null suscripcion with a comerciante, or this throws while the mode is being
        // created.
        mode.setTitle(this.suscripcion.getComerciante().getNombre());

        return true;
    }

    @Override
    public final void onDestroyActionMode(ActionMode mode) {

    }

    @Override
    public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // False tells the framework that the menu was not changed.
        return false;
    }

}
