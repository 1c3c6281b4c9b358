/*
 * Tip screen with buttons to continue or register, a third button that calls onRegisterTomato, and
 * a checkbox to stop the tip from showing again. The choice is stored in the private
 * SharedPreferences file "information" under "guestTipsShow". onStop writes the inverse of the
 * checkbox, and shouldShowGuestTips reads the value with true as the default. Views and listeners
 * are bound in onActivityCreated, after onCreateView has inflated the root view.
 */
package com.torrora.android.sdk.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.torrora.android.sdk.R;
import com.torrora.android.sdk.base.BaseFragment;

public class GuestTipsFragment extends BaseFragment {
    private View rootView = null;
    private TextView continueView = null;
    private TextView registerView = null;
    private String unusedText = "";
    private boolean isGuest = false;

    private TextView tomatoRegisterView;

    public interface GuestTipsListener {
        void onContinue();

        void onRegister();

        void onRegisterTomato();
    }

    private GuestTipsListener listener = null;
    private CheckBox ignoreCheckBox = null;
    private boolean ignoreCheckBoxHidden = false;

    private void initListeners() {
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((event.getAction() == KeyEvent.ACTION_DOWN)) {
                    // Back key-down is consumed and does nothing, so back cannot leave this
                    // screen. Other keys pass through.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                }
                return false;
            }
        });
        continueView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When isGuest is set, continuing finishes the host activity instead of calling
                // the listener.
                if (isGuest) {
                    getActivity().finish();
                } else {
                    listener.onContinue();
                }
            }
        });
        registerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRegister();
            }
        });
        tomatoRegisterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this button checks for a missing listener. The continue and register
                // buttons need setListener to have been called first.
                if (listener != null) {
                    listener.onRegisterTomato();
                }
            }
        });

    }

    private void findViews() {
        continueView = rootView.findViewById(R.id.tv_continue);
        registerView = rootView.findViewById(R.id.tv_register);
        tomatoRegisterView = rootView.findViewById(R.id.tv_register_tomato);
        ignoreCheckBox = rootView.findViewById(R.id.cb_ignore);
        // Applied while views are looked up, so hideIgnoreCheckBox has effect only if called
        // before onActivityCreated.
        if (ignoreCheckBoxHidden) {
            ignoreCheckBox.setVisibility(View.GONE);
        }
    }

    public static GuestTipsFragment newInstance() {
        return new GuestTipsFragment();
    }

    @Override
    public boolean isBackHandled() {
        return false;
    }

    public void hideIgnoreCheckBox() {
        ignoreCheckBoxHidden = true;
    }

    public void setListener(GuestTipsListener l) {
        this.listener = l;
    }

    public void saveShowGuestTips(boolean showTips) {
        // Needs the fragment to be attached, because getActivity() supplies the preferences.
        // commit() writes synchronously before returning.
        SharedPreferences sp = getActivity().getSharedPreferences(
                "information", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("guestTipsShow", showTips);
        editor.commit();
    }

    /**
     * Takes an activity so it can be called before this fragment is attached. It returns true when
     * nothing has been saved yet.
     */
    public boolean shouldShowGuestTips(Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences(
                "information", Context.MODE_PRIVATE);
        return sp.getBoolean("guestTipsShow", true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here because rootView is only set once onCreateView has returned.
        findViews();
        initListeners();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.hw_fragment_gametips,
                container, false);
        return rootView;
    }

    @Override
    public void onStop() {
        // A checked box means the tip should be hidden, so false is saved; an unchecked box saves
        // true. This runs before super.onStop, while the activity is still reachable.
        saveShowGuestTips(!ignoreCheckBox.isChecked());
        super.onStop();
    }
}
