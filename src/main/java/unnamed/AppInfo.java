/*
 * Reads the installed package's PackageInfo for display. Each getter fetches it anew, so
 * getVersionText queries the package manager twice.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Version name and code of the installed package.
 */
public final class AppInfo {

	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// Happens only if the app's own package is not found. The getters then fall back to an
			// empty name and a code of 0, so callers never see null.
			return null;
		}
	}

	public static String getVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info != null ? info.versionName : "";
	}

	public static int getVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info != null ? info.versionCode : 0;
	}

	/**
	 * Display text such as "v1.0 (1)".
	 */
	public static CharSequence getVersionText(Context context) {
		return "v" + getVersionName(context) + " (" + getVersionCode(context) + ")";
	}
}
