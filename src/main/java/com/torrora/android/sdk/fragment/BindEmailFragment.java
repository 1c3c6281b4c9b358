/*
 * Shows an email-binding form that collects a verification code and password for a preset email
 * and passes them, along with resend and back requests, to a DialogCallback set through
 * setListener. onCreateView inflates the layout, binds the submit and resend views, wires the
 * listeners, starts a 60-second resend cooldown, and then builds the LoginForm that the submit
 * handler reads on each click. The single CountDownTimer field is shared by the cooldown, the back
 * and exit handlers and onDestroy. Each of these cancels it, so no tick updates the button after
 * the user leaves.
 */
package com.torrora.android.sdk.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrora.android.sdk.R;
import com.torrora.android.sdk.account.view.LoginForm;
import com.torrora.android.sdk.base.BaseFragment;
import com.torrora.android.sdk.login.DialogCallback;

public class BindEmailFragment extends BaseFragment {
    private View rootView = null;
    private LoginForm form = null;
    private TextView submitButton = null;
    private TextView resendButton = null;
    /**
     * Empty until setEmail is called; the value is passed unchanged to both bindEmail and
     * sendCode.
     */
    private String email = "";
    private DialogCallback listener = null;
    private CountDownTimer countDownTimer = null;

    public BindEmailFragment() {

    }

    private void bindViews() {
        submitButton = rootView.findViewById(R.id.tv_submit);
        resendButton = rootView.findViewById(R.id.tv_code_resend);
    }

    private void setupListeners(){
        // Making the root focusable in touch mode and giving it focus lets it receive key events,
        // so the back key listener below fires.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the down action is handled, so one back press calls onBack once; the back
                // key is consumed by returning true, while other keys fall through with false.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if(keyCode == KeyEvent.KEYCODE_BACK){
                        listener.onBack();
                        if(countDownTimer != null){
                            countDownTimer.cancel();
                        }
                        return true;
                    }
                }
                return false;
            }
        });
        rootView.findViewById(R.id.ib_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBack();
                if(countDownTimer != null){
                    countDownTimer.cancel();
                }
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String code = form.getCode();
                String password = form.getPassword();

                boolean hasCode = !"".equals(code);
                boolean hasPassword = !"".equals(password);

                // Binding goes ahead only when both the code and the password are non-empty;
                // otherwise the click does nothing.
                if (hasPassword & hasCode) {
                    listener.bindEmail(email, code, password);
                }
            }
        });
        // The cooldown starts as soon as the view is built, so resend stays disabled for the first
        // 60 seconds.
        startCountDown(60L);
        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.sendCode(email, 2);
                startCountDown(60L);
            }
        });
    }

    /**
     * Any running timer is cancelled first so that only one countdown drives the resend button,
     * which stays disabled and greyed until onFinish.
     */
    private void startCountDown(long time){
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        resendButton.setEnabled(false);
        resendButton.setBackgroundResource(R.drawable.hw_button_send_bg_unclickable);
        countDownTimer = new CountDownTimer(time*1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates: with 59999 ms left, the label reads 59s.
                resendButton.setText(millisUntilFinished/1000+"s");
            }

            @Override
            public void onFinish() {
                resendButton.setText(getActivity().getString(R.string.hw_inputBox_resendCode));
                resendButton.setEnabled(true);
                resendButton.setBackgroundResource(R.drawable.hw_button_send_bg_selector);
            }
        };
        countDownTimer.start();
    }

    public void setEmail(String email){
        this.email = email;
    }

    @Override
    public boolean isBackHandled() {
        return false;
    }

    public void setListener(DialogCallback listener){
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.hw_fragment_bindemail_bind, container, false);
        bindViews();
        setupListeners();
        form = new LoginForm(getActivity(), rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The code and password inputs are emptied each time the fragment starts again.
        form.clearInputs();
    }
}
