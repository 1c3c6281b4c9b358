/*
 * Runs one MainActivity through page commands sent via the harness: 102 must let the splash close,
 * 103 must reopen it and queue a page reload, and 10003 must reach the engine's debug hook. The
 * back key must raise an exit prompt whose positive button kills the process, while command 1 must
 * kill it with no prompt.
 */
package game;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import layaair.LayaEngine;

@RunWith(RobolectricTestRunner.class)
public class SplashReloadAndExitTest extends GameHarness {

    @Test
    public void splashHidesReloadsAndExits() throws Exception {
        MainActivity activity = start();
        send(102, "");
        // SplashDialog measures its least show time on the wall clock: let real time pass too
        waitFor(() -> {
            idle(100);
            return !MainActivity.mSplashDialog.isShowing();
        });
        send(103, "");
        assertTrue(MainActivity.mSplashDialog.isShowing());
        assertEquals("window.location.reload();", js());
        boolean[] debugging = {false};
        // The engine is swapped after start, so command 10003 is checked against this subclass's
        // flag, which is held in an array so the anonymous class can set it.
        activity.engine = new LayaEngine() {
            @Override
            public void debug() {
                debugging[0] = true;
            }
        };
        send(10003, "");
        assertTrue(debugging[0]);

        ShadowProcess.clearKilledProcesses();
        activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Do you want to exit the game?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        // The list is cleared again so the kill recorded by the dialog cannot satisfy the check
        // after command 1.
        ShadowProcess.clearKilledProcesses();
        send(1, "");
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
