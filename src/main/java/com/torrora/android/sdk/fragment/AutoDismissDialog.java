/*
 * Shows a titleless dialog with a short message and closes it by itself after a brief delay.
 * show() stores the tag as the message, resets the tick count and starts a daemon Timer. The
 * Timer's background ticks go through a main-looper Handler, so the countdown and the dismissal
 * both run on the UI thread. onDismiss stops the timer and then tells the optional listener.
 */
package com.torrora.android.sdk.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.torrora.android.sdk.R;

import java.util.Timer;
import java.util.TimerTask;

public class AutoDismissDialog extends DialogFragment {
    public static AutoDismissDialog newInstance() {
        return new AutoDismissDialog();
    }

    private String message;
    /**
     * Ticks left before dismissal. It is reset to 2 on every show.
     */
    private int timeCount = 2;
    private Timer dismissTimer;
    // Counts down on every timer tick and dismisses the dialog once the count passes zero
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Dismissal happens on the tick that finds -1, not on the one that reaches it. From 2
            // the ticks go 2→1, 1→0, 0→-1, and the fourth tick dismisses.
            if (timeCount == -1) {
                try {
                    dismiss();
                } catch (IllegalStateException e) {
                    // dismiss() throws IllegalStateException once the host's state has been saved.
                    // In that case the dialog is closed without recording the change in saved
                    // state.
                    dismissAllowingStateLoss();
                }
            } else {
                timeCount--;
            }
        }
    };

    public interface DismissListener {
        void onDismissed();
    }

    private DismissListener dismissListener = null;

    public void setDismissListener(DismissListener listener) {
        dismissListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE,
                R.style.hw_activityDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.qg_view_modify_success,
                container, false);

        TextView messageText = rootView
                .findViewById(R.id.qg_txt_dialog_commit);
        if (!TextUtils.isEmpty(message)) {
            // Messages of 20 characters or more are cut to their first 20 plus "...". A
            // 25-character message shows 20 characters and an ellipsis, and an exactly
            // 20-character one also gets the ellipsis.
            messageText.setText(message.length() >= 20 ? message.substring(0, 20) + "..." : message);
        }
        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Stops further ticks once the dialog is gone. Nulling the field lets show() tell that no
        // timer is running.
        if (dismissTimer != null) {
            dismissTimer.cancel();
            dismissTimer = null;
        }

        if (dismissListener == null) {
            return;
        }

        dismissListener.onDismissed();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // The tag doubles as the displayed text. It is stored before super.show so it is in place
        // when onCreateView builds the view.
        message = tag;
        super.show(manager, tag);
        timeCount = 2;
        // Cancels a timer left from an earlier show so that two timers never both drive the count.
        if (dismissTimer != null) {
            dismissTimer.cancel();
            dismissTimer = null;
        }
        dismissTimer = new Timer(true);
        // The first tick comes after 1000 ms and then one every 200 ms. Starting from 2, the
        // dialog closes on the fourth tick, about 1600 ms after show.
        dismissTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        }, 1000, 200);
    }

}
