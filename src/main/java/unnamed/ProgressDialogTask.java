/*
 * Base AsyncTask that applies progress updates to the ProgressDialog its subclass returns from
 * getProgressDialog, each update being a command code followed by a value.
 */
package unnamed;

import android.app.ProgressDialog;
import android.os.AsyncTask;

public abstract class ProgressDialogTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
	protected abstract ProgressDialog getProgressDialog();
	
    @Override
    protected void onProgressUpdate(Object... values) {
    	if (values != null) {
    		if (values[0] != null) {
	    		int progressId = (Integer)values[0];
	    		// Code 1 sets position, 2 maximum, 3 message: publishProgress(2, 500) then (1,
	    		// 250) shows half. A null array, null entry or other code is ignored.
	    		switch (progressId) {
	    			case(1): // progress
	    				if (values[1] != null) {
	    					getProgressDialog().setProgress((Integer)values[1]);
	    				}
	    				break;
	    			case(2): // length
	    				if (values[1] != null) {
	    					getProgressDialog().setMax((Integer)values[1]);
	    				}
	    				break;
	    			case(3): // statusMessage
	    				if (values[1] != null) {
	    					getProgressDialog().setMessage((CharSequence)values[1]); 
	    				}
	    				break;	    			
	    		}
    		}
    	}
    }	
}
