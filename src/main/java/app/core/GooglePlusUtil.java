/*
 * Reports whether the Google+ app package is installed by asking PackageManager for its info.
 */
package app.core;

import android.content.Context;
import android.content.pm.PackageManager;

public class GooglePlusUtil {

	public static boolean isGooglePlusInstalled(Context context) {
		PackageManager pm = context.getPackageManager();
		boolean app_installed;

		try {
			pm.getPackageInfo("com.google.android.apps.plus", PackageManager.GET_META_DATA);
			app_installed = true;
		} catch (Exception e) {
			app_installed = false;
		}
		return app_installed;
	}

}
