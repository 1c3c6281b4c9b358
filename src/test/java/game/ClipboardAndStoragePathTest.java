/*
 * Sends command 406 to put text on the system clipboard, and command 405 to get back the app's
 * files directory as "path".
 */
package game;

import static org.junit.Assert.*;

import android.content.ClipboardManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClipboardAndStoragePathTest extends GameHarness {

    @Test
    public void copiesTextAndTellsStoragePath() throws Exception {
        MainActivity activity = start();
        // send drains the main looper, so the clipboard can be read straight after.
        send(406, "{\"content\":\"invite-42\"}");
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("invite-42", cm.getPrimaryClip().getItemAt(0).getText().toString());
        send(405, "");
        assertEquals(activity.getFilesDir().toString(), reply(405).getString("path"));
    }
}
