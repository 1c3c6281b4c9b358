/*
 * Checks the floating icon shown on the game window after login. Its full form (tag "1") turns
 * into a half form (tag "2") after 3 seconds, and a touch brings it back. Clicking the icon opens
 * the menu container (tag "3"), where the icon sits on the same side as the screen edge it was
 * dragged to. root is the game's decor view, set by each test after login, and openMenu reads it.
 */
package com.torrora.android.sdk.floating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrora.android.sdk.R;
import com.torrora.android.sdk.user.activity.UserCenterActivity;
import com.torrora.android.sdk.user.activity.UserCenterHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FloatingMenuTest extends UserCenterHarness {
    /**
     * Set only after login, because the floating views are added to the game window by the login.
     */
    private View root;

    /**
     * Clicks the full icon, then returns the first child of the menu container, the row whose
     * first or last child is the icon.
     */
    private ViewGroup openMenu() {
        root.findViewWithTag("1").findViewById(R.id.iv_icon).performClick();
        return (ViewGroup) ((ViewGroup) root.findViewWithTag("3")).getChildAt(0);
    }

    /**
     * Builds a single-pointer event at (x, 10) with zero times and meta state; only x matters,
     * since the tests move the icon horizontally.
     */
    private static void touch(View v, int action, float x) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 10, 0));
    }

    @Test
    public void iconAfterLoginHalfAfter3sMenuOnTheLeft() throws Exception {
        login("float@b.com", "13");
        root = game.getWindow().getDecorView();
        assertNotNull(root.findViewWithTag("1"));
        // Advancing the main looper by 3 seconds fires the delayed switch from the full icon to
        // the half one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(root.findViewWithTag("1"));
        // A down touch on the half icon removes it and brings the full one back.
        touch(root.findViewWithTag("2"), MotionEvent.ACTION_DOWN, 0);
        assertNull(root.findViewWithTag("2"));
        ViewGroup menu = openMenu();
        // With the icon on the left edge, it is the menu row's first child.
        assertEquals(R.id.icon, menu.getChildAt(0).getId());
        menu.findViewById(R.id.ll_menu1).performClick();
        assertNotNull(next(UserCenterActivity.class));
        // Opening the user center from menu item 1 leaves the full icon on the game window.
        assertNotNull(root.findViewWithTag("1"));
    }

    @Test
    public void draggedRightMenuOnTheRightAndGuestItem4AsksToBind() throws Exception {
        login("device-9", "1");
        root = game.getWindow().getDecorView();
        View whole = root.findViewWithTag("1");
        // Down at x 10, a move to x 700 and a 100 ms idle before the up drag the icon to the right
        // edge.
        touch(whole, MotionEvent.ACTION_DOWN, 10);
        touch(whole, MotionEvent.ACTION_MOVE, 700);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        touch(whole, MotionEvent.ACTION_UP, 700);
        ViewGroup menu = openMenu();
        // With the icon on the right edge, it becomes the menu row's last child instead.
        assertEquals(R.id.icon, menu.getChildAt(menu.getChildCount() - 1).getId());
        // For this account, item 4 opens a dialog whose title is the bind prompt, as the test
        // name's guest case expects.
        menu.findViewById(R.id.ll_menu4).performClick();
        assertEquals(game.getString(R.string.qg_uc_bind_title),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_txt_title)).getText().toString());
    }
}
