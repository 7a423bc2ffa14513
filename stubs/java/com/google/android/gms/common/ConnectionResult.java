// Stand-in for Google Play services' com.google.android.gms.common.ConnectionResult (not available
// here): only the constant the app reads.
package com.google.android.gms.common;

public final class ConnectionResult {
	public static final int SUCCESS = 0;
}
