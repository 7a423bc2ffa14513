/*
 * Registers a Usuario through UsuarioClient.register on a background thread while a progress
 * dialog covers the screen, then reports to a ResultCallback. onPreExecute shows the dialog,
 * doInBackground runs the registration, and onPostExecute dismisses the dialog and notifies the
 * listener.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import es.vellelix.ganga.R;
import es.vellelix.ganga.entities.Usuario;

public class UserSaveTask extends AsyncTask<Object, Object, Object> {
	private Activity activity;
    private ProgressDialog progressDialog;
	private Usuario user;
	private ResultCallback listener;

	public UserSaveTask(
			Activity act,
			Usuario usr,
			ResultCallback lis) {
		super();
		activity = act;
		user = usr;
		listener = lis;
	}
	
	/**
	 * Returns the caught exception, or null on success, so a failure reaches onPostExecute as the
	 * task's result instead of being thrown on the worker thread.
	 */
	private Exception saveUser() {
	    Exception exception = null;
		try {
		    UsuarioClient.register(activity, user);			
		} catch (Exception e) {
			exception = e;
			Logger.error(UserSaveTask.class, exception);
		}
		return exception;
	}

    @Override
    protected Object doInBackground(Object... screens) {
    	return saveUser();
    }

    @Override
    protected void onPostExecute(Object result) {
    	Exception e = (Exception)result;
    	if (progressDialog != null) {
    		progressDialog.dismiss();
    	}
		if (listener != null) {
			// Passes true when saveUser returned an exception and false when registration
			// completed.
			listener.onResultReceived(e != null);
		}
		super.onPostExecute(e);
    }

    @Override
    protected void onPreExecute() {
    	progressDialog = new ProgressDialog(activity);
	    progressDialog.setIndeterminate(true);
	    progressDialog.setMessage(activity.getString(R.string.registering_android));
	    // Not cancelable, so the user cannot dismiss it before onPostExecute does.
	    progressDialog.setCancelable(false);
	    progressDialog.show();
    }
}
