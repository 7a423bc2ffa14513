package unnamed;

import android.content.DialogInterface;
import android.support.v7.view.ActionMode;

/**
 * Confirms a deletion. It passes the action mode along so the unsubscribe callback can finish it
 * once the server answers.
 */
final class ConfirmDeleteListener implements DialogInterface.OnClickListener {

    /** Action mode from which the deletion was requested. */
    private final ActionMode actionMode;

    /** Callback holding the suscripcion to delete. */
    final SuscripcionActionModeCallback callback;

    /**
     * Create a new {@code ConfirmDeleteListener}.
     *
     * @param callback  See {@link ConfirmDeleteListener#callback}.
     * @param actionMode See {@link ConfirmDeleteListener#actionMode}.
     */
    ConfirmDeleteListener(SuscripcionActionModeCallback callback,
                          ActionMode actionMode) {
        this.callback = callback;
        this.actionMode = actionMode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The subscription is read from the callback when the button is clicked, not when the
        // dialog was built.
        this.callback.adapter.unsubscribe(this.actionMode,
                this.callback.suscripcion);
    }
}
