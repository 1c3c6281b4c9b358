/*
 * Builds a modal confirm dialog with a title, a message, two text buttons and an exit image
 * button. The constructor inflates the layout, binds and colours the views, then attaches click
 * handlers. Each of the three buttons calls its matching ConfirmListener method and then dismisses
 * the dialog. Callers construct it and then call show().
 */
package com.torrora.android.sdk.account.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.torrora.android.sdk.R;

public class ConfirmDialog {
    private Dialog dialog = null;
    private ImageButton exitButton = null;
    private TextView titleText = null;
    private TextView messageText = null;
    private TextView leftButton = null;
    private TextView rightButton = null;

    private ConfirmListener listener = null;

    public ConfirmDialog(Context context, boolean fromAccountCenter, ConfirmListener listener) {
        dialog = new Dialog(context, R.style.hw_activityDialog);
        // Back presses and outside touches do not close the dialog, so the three buttons are the
        // only way out and each of them reaches the listener.
        dialog.setCancelable(false);
        this.listener = listener;

        View viewContent = LayoutInflater.from(context).inflate(R.layout.qg_base_dialog, null, false);

        bindViews(viewContent, fromAccountCenter);
        dialog.setContentView(viewContent);
        // This runs after bindViews because the handlers are attached to the fields that bindViews
        // assigns; called earlier, those fields would still be null.
        setClickListeners();
    }

    private void bindViews(View viewContent, boolean fromAccountCenter) {
        exitButton = viewContent.findViewById(R.id.ib_exit);
        titleText = viewContent.findViewById(R.id.dialog_txt_title);
        messageText = viewContent.findViewById(R.id.dialog_txt_message);
        leftButton = viewContent.findViewById(R.id.dialog_left_btn);
        rightButton = viewContent.findViewById(R.id.dialog_right_btn);
        titleText.setTextColor(viewContent.getResources().getColor(R.color.hw_dialog_title_textColor));
        messageText.setTextColor(viewContent.getResources().getColor(R.color.hw_dialog_content_textColor));
        // The flag only picks which title and message string pair is shown; the buttons and their
        // handlers stay the same.
        if (fromAccountCenter) {
            titleText.setText(R.string.hw_accountCenter_warm);
            messageText.setText(R.string.hw_accountCenter_msg_logout);
        } else {
            titleText.setText(R.string.hw_logout_title);
            messageText.setText(R.string.hw_logout_content);
        }
    }

    public void show() {
        dialog.show();
    }

    public void setClickListeners() {
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so the dialog is still showing during the
                // callback; there is no null check, so a listener must always be supplied.
                listener.onLeftClick();
                dialog.dismiss();
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRightClick();
                dialog.dismiss();
            }
        });

        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onExitClick();
                dialog.dismiss();
            }
        });
    }

    /**
     * Has one callback per button; each is invoked just before the dialog closes.
     */
    public interface ConfirmListener {
        void onLeftClick();

        void onRightClick();

        void onExitClick();
    }

}
