package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import es.vellelix.ganga.R;
import es.vellelix.ganga.entities.Comerciante;

/**
 * Downloads one comerciante in the background behind a blocking progress dialog. The result goes
 * to the callback on the UI thread.
 */
public final class ComercianteLoadTask extends AsyncTask {
    private ProgressDialog progressDialog = null;

    private Activity activity = null;

    private ComercianteCallback callback = null;

    private String comercianteId = null;

    /**
     * Hace la solicitud al servicio web para obtener el comerciante
     * @return Comerciante si ha ido bien, null en caso contrario
     */
    private Comerciante fetchComerciante () {
        Comerciante result;

        try {
            // Runs on the background thread inside doInBackground.
            result = ComercianteService.getComerciante(this.activity,this.comercianteId);
        }catch (Exception e) {
            // Any failure is logged and turned into null, so the callback receives null instead of
            // an exception.
            Logger.error(e);
            result = null;
        }

        return result;
    }

    /**
     * Constructor de la clase.
     * @param activity Actividad actual, en que se llama a la solicitud
     * @param comercianteId identificador del comerciante a bajar
     * @param callback recibe el comerciante descargado
     */
    public ComercianteLoadTask(Activity activity,String comercianteId, ComercianteCallback callback) {
        this.activity = activity;
        this.comercianteId = comercianteId;
        this.callback = callback;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return this.fetchComerciante();
    }

    @Override
    protected final void onPostExecute(Object result) {
        Comerciante comerciante = (Comerciante)result;

        if (this.progressDialog != null) {
            // The dialog is created in onPreExecute, so it exists by now. The null check only
            // guards against that order not holding.
            this.progressDialog.dismiss();
        }

        if (this.callback != null) {
            // The argument is null when the download failed, so callbacks must handle null.
            this.callback.onComercianteLoaded(comerciante);
        }
    }

    @Override
    protected final void onPreExecute() {
        this.progressDialog = new ProgressDialog(this.activity);
        this.progressDialog.setIndeterminate(true);
        this.progressDialog.setMessage(this.activity.getString(R.string.comerciante_descargando));
        // Not cancelable, so the user cannot dismiss it while the task is still running.
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();
    }
}
