/*
 * Takes a verification code and a new password for the account given through setAccount, and hands
 * them to a ResetPasswordCallback. Creating the view wires the listeners and at once starts a
 * 60-second countdown that keeps the resend button disabled. Resending asks the callback for a new
 * code and restarts the countdown. Back and exit both call onBack and cancel the countdown; onStop
 * and onDestroy cancel it too, and onStart clears the form each time the screen starts.
 */
package com.torrora.android.sdk.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrora.android.sdk.R;
import com.torrora.android.sdk.base.BaseFragment;
import com.torrora.android.sdk.account.view.LoginForm;
import com.torrora.android.sdk.login.ResetPasswordCallback;

public class ResetPasswordFragment extends BaseFragment {
    private View rootView = null;
    private LoginForm form = null;
    private TextView submitView = null;
    private TextView resendView = null;
    /**
     * Empty until setAccount is called. It is passed unchanged to both the reset and the resend
     * requests.
     */
    private String account = "";
    private ResetPasswordCallback listener = null;
    private CountDownTimer resendTimer = null;

    private void initListeners() {
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((event.getAction() == KeyEvent.ACTION_DOWN)) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        listener.onBack();
                        // Cancelling stops the countdown from updating the resend view after the
                        // user leaves.
                        if (resendTimer != null) {
                            resendTimer.cancel();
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
                if (resendTimer != null) {
                    resendTimer.cancel();
                }
            }
        });
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = form.getCode();
                String password = form.getPassword();
                boolean hasCode = !"".equals(code);
                // Sends only when both the code and the password are non-empty.
                if(!"".equals(password) & hasCode){
                    listener.resetPassword(account, code, password);
                }

            }
        });

        // Starts the countdown as soon as the view is built, so the resend button begins locked.
        startCountdown(60);

        resendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same second argument, 4, as SendCodeFragment's first request.
                listener.sendResetCode(account, 4);

                // Locks the resend button for another 60 seconds after asking for a new code.
                startCountdown(60);
            }
        });


    }

    private void findViews() {
        submitView = rootView.findViewById(R.id.tv_submit);
        resendView = rootView.findViewById(R.id.tv_code_resend);
    }

    public static ResetPasswordFragment newInstance() {
        return new ResetPasswordFragment();
    }

    private void startCountdown(long seconds) {
        resendView.setBackgroundResource(R.drawable.hw_button_send_bg_unclickable);
        // Ticks every 1000 ms for seconds*1000 ms, so 60 gives 60000 ms. The label shows whole
        // seconds left: 59400 ms left becomes "59s".
        resendTimer = new CountDownTimer(seconds * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Clickability is switched off on each tick, so it only takes effect once the
                // first tick has fired.
                resendView.setClickable(false);
                resendView.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                resendView.setText(getString(R.string.hw_inputBox_resendCode));
                resendView.setClickable(true);
                resendView.setBackgroundResource(R.drawable.hw_button_send_bg_selector);
            }
        };
        resendTimer.start();
    }

    public void setAccount(String account) {
        this.account = account;
    }

    @Override
    public boolean isBackHandled() {
        return false;
    }

    public void setListener(ResetPasswordCallback listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.hw_fragment_resetpassword_reset,
                container, false);
        findViews();
        initListeners();
        form = new LoginForm(getActivity(), rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a countdown that is still running when the fragment is destroyed.
        if (resendTimer != null) {
            resendTimer.cancel();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d("QGResetPwdFrag2", "onStart");
        // form exists here because onCreateView always runs before onStart.
        form.clearInputs();
    }

    @Override
    public void onStop() {
        // A cancelled CountDownTimer never calls onFinish, so the resend label, clickability and
        // background are restored here by hand.
        if (resendTimer != null) {
            resendTimer.cancel();
            resendView.setText(getString(R.string.hw_inputBox_resendCode));
            resendView.setClickable(true);
            resendView.setBackgroundResource(R.drawable.hw_button_send_bg_selector);
        }
        super.onStop();
    }
}
