// Stand-in for Google Play services' com.google.android.gms.common.GooglePlayServicesUtil (not
// available here): the services always count as present.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public final class GooglePlayServicesUtil {

	public static int isGooglePlayServicesAvailable(Context context) {
		return ConnectionResult.SUCCESS;
	}

	/** Missing (1), update required (2), disabled (3) and invalid (9) can be fixed by the user. */
	public static boolean isUserRecoverableError(int errorCode) {
		return errorCode == 1 || errorCode == 2 || errorCode == 3 || errorCode == 9;
	}

	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
		// Ignores requestCode and offers no button, unlike the real dialog, which starts the
		// services' repair.
		return new AlertDialog.Builder(activity).setMessage("Google Play services: " + errorCode).create();
	}
}
