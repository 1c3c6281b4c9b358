package game;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ShareImageTest extends GameHarness {

    @Test
    public void shareSendsTheImageThroughTheFileProvider() throws Exception {
        MainActivity activity = start();
        File shot = new File(activity.getFilesDir(), "shots/s1.png");
        shot.getParentFile().mkdirs();
        // Three bytes, so available() on the provider stream should report 3.
        Files.write(shot.toPath(), new byte[]{1, 2, 3});
        send(404, "{\"path\":\"" + shot + "\"}");
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        // Masking isolates the read grant from any other flags the intent carries.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The files directory maps to the "files" path segment, and shots/s1.png is kept below it.
        assertEquals("content://com.cyralio.androiden.qgFileProvider/files/shots/s1.png", uri.toString());
        assertEquals(3, app.getContentResolver().openInputStream(uri).available());
    }
}
