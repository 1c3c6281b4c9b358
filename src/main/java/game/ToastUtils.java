/*
 * Reuses one shared Toast so a new message replaces the visible text instead of queuing another
 * toast, and can cancel it after a given delay through a static Handler. The Handler binds to the
 * Looper of the thread that first loads the class, so the first use must happen on a looper thread
 * such as the main thread.
 */
package game;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

public class ToastUtils {

    private static Toast mToast;
    private static Handler mHandler = new Handler();
    private static Runnable cancelToastTask = new Runnable() {
        @Override
        public void run() {
            mToast.cancel();
        }
    };

    public static void showToast(Context context, String message) {
        if (IsStringEmpty(message)) {
            return;
        }
        // Drops any pending timed cancel so an earlier call's timeout can't cut this message
        // short.
        mHandler.removeCallbacks(cancelToastTask);
        if (mToast != null) {
            mToast.setText(message.trim());
        } else {
            // The application context keeps the cached Toast from holding on to an Activity.
            mToast = Toast.makeText(context.getApplicationContext(), message.trim(), Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    public static void showToast(Context context, String message, int time) {
        if (IsStringEmpty(message)) {
            return;
        }
        mHandler.removeCallbacks(cancelToastTask);
        if (mToast != null) {
            mToast.setText(message);
        } else {
            mToast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
        }
        // time is in milliseconds; for example 1000 cancels the toast after one second unless
        // another call comes first.
        mHandler.postDelayed(cancelToastTask, time);
        mToast.show();
    }

    public static void showToast(Context context, int messageResId, int time) {
        showToast(context, context.getResources().getString(messageResId), time);
    }

    private static boolean IsStringEmpty(String str) {
        return str == null || str.isEmpty();
    }
}
