/*
 * Screen that asks for an email address and passes it to a DialogCallback to send a code.
 * onCreateView inflates the layout, finds the submit view and wires back and exit to the
 * callback's onBack. Only after that does it build the EmailInputHelper, and each onStart clears
 * the entered email. setListener must be called before any input arrives, because every handler
 * here calls the listener without a null check.
 */
package com.torrora.android.sdk.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrora.android.sdk.R;
import com.torrora.android.sdk.base.BaseFragment;
import com.torrora.android.sdk.account.view.EmailInputHelper;
import com.torrora.android.sdk.login.DialogCallback;

public class BindEmailSendCodeFragment extends BaseFragment {
    private View rootView = null;
    private EmailInputHelper emailInput = null;
    private TextView submitView = null;
    private DialogCallback listener = null;

    private void initListeners() {
        // The root view takes focus so that its key listener receives the hardware back key.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of back is consumed and routed to onBack. The key-up and all
                // other keys return false and pass through.
                if ((event.getAction() == KeyEvent.ACTION_DOWN)) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        listener.onBack();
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
            }
        });
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = emailInput.getValidEmail();
                // An empty result from getValidEmail stops the request, so no code is sent.
                if ("".equals(email)) {
                    return;
                }
                // This screen passes 2 as the second argument, while SendCodeFragment passes 4 for
                // its request.
                listener.sendCode(email, 2);
            }
        });

    }

    private void findViews() {
        submitView = rootView.findViewById(R.id.tv_submit);
    }

    public static BindEmailSendCodeFragment newInstance() {
        return new BindEmailSendCodeFragment();
    }

    @Override
    public boolean isBackHandled() {
        return false;
    }

    public void setListener(DialogCallback l) {
        this.listener = l;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.hw_fragment_bindemail_sendcode,
                container, false);
        findViews();
        initListeners();
        // Created after initListeners. That order works because the submit handler only reads
        // emailInput when it is clicked.
        emailInput = new EmailInputHelper(getActivity(), rootView);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Clears the field on every start, including when the user comes back to this screen.
        emailInput.clearEmail();
    }
}
