/*
 * Opens a link in the installed, enabled Facebook app through its URL scheme, or in whatever
 * handles the plain URL when that app is absent. Any failure to start an activity is swallowed
 * silently. All three methods need MainActivity.context to be set before they are called.
 */
package game;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

public class ShareFileUtils {

	public static void openFaceBook(String url) {
		String facebookPackageName = getInstalledFacebookPackage(MainActivity.context);
		if (!TextUtils.isEmpty(facebookPackageName)) {
            String fbUrl = "fb://facewebmodal/f?href=" + url;
            if (facebookPackageName.equals("com.facebook.katana")) {
                int versionCode = getAPPVersion(MainActivity.context, facebookPackageName);
                // Older app versions only understand the page scheme
                if (versionCode >= 3002850) {
                    fbUrl = "fb://facewebmodal/f?href=" + url;
                } else {
                    fbUrl = "fb://page/" + url.substring(url.lastIndexOf("/") + 1);
                }
            }
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(fbUrl));
                // Opens the target as a separate document entry in recents instead of stacking it
                // on the game task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                MainActivity.context.startActivity(intent);
            } catch (Exception e) {
            }
		} else {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				MainActivity.context.startActivity(intent);
			} catch (Exception e) {
			}
		}
	}

    /**
     * Returns 0 when the package is missing or the lookup fails, which falls below any version
     * threshold.
     */
    public static int getAPPVersion(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            return pm.getPackageInfo(packageName, 0).versionCode;
        } catch (Exception ignored) {
        }
        return 0;
    }

    public static String getInstalledFacebookPackage(Context context) {
        String facebookPackageName = "com.facebook.katana";
        if (context != null) {
            // If Facebook application is installed, use it to open a page. Otherwise, it will open it in a browser.
            PackageManager pm = context.getPackageManager();
            try {
                // Returns the package name only if it is installed and enabled; a disabled app, a
                // missing app or a null context gives "".
                return pm.getApplicationInfo(facebookPackageName, 0).enabled ? facebookPackageName : "";
            } catch (Exception ignore) {
            }
        }
        return "";
    }
}
