/*
 * Checks command 408. Without the Facebook app, the page URL opens as given. With it installed, a
 * newer version gets a facewebmodal link, and an older one a page link built from the last path
 * segment.
 */
package game;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OpenUrlTest extends GameHarness {
    static final String PAGE = "https://www.facebook.com/securitygame";

    /**
     * Returns the data of the next activity started from MainActivity.context.
     */
    String open() {
        send(408, "{\"url\":\"" + PAGE + "\"}");
        return shadowOf(MainActivity.context).getNextStartedActivity().getDataString();
    }

    @Test
    public void openUrlUsesFacebookAppWhenInstalledElseBrowser() throws Exception {
        start();
        assertEquals(PAGE, open());
        PackageInfo fb = new PackageInfo();
        fb.packageName = "com.facebook.katana";
        fb.versionCode = 3002850;
        shadowOf(app.getPackageManager()).installPackage(fb);
        assertEquals("fb://facewebmodal/f?href=" + PAGE, open());
        // Reinstalling with versionCode 1000 replaces the package, which switches the link to the
        // older-version form.
        fb.versionCode = 1000;
        shadowOf(app.getPackageManager()).installPackage(fb);
        assertEquals("fb://page/securitygame", open());
    }
}
