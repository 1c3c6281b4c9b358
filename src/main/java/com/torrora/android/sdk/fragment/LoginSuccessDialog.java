/*
 * Shows a brief login-success popup with the user name and dismisses itself about one second after
 * it is shown. newInstance stores the name in the arguments, onCreate reads it back, and
 * onCreateView writes a shortened form of it into the name view. Both show overloads post message
 * 1 to the shared DismissHandler with a 1000 ms delay, and that handler then dismisses the dialog,
 * allowing state loss. onDismiss then forwards the event to the optional dismiss listener.
 */
package com.torrora.android.sdk.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.torrora.android.sdk.R;

import java.lang.ref.WeakReference;

public class LoginSuccessDialog extends DialogFragment {

    /**
     * Created together with the dialog, so the delayed dismiss message is handled on the looper of
     * the thread that constructed the dialog.
     */
    public final DismissHandler handler = new DismissHandler(this);

    private DialogInterface.OnDismissListener dismissListener;

    private TextView userNameView;
    private String info;

    public static LoginSuccessDialog newInstance(Integer type, String userName) {

        Bundle args = new Bundle();
        // The type value is stored here, but only info is read back in onCreate.
        args.putInt("type", type);
        args.putString("info", userName);
        LoginSuccessDialog fragment = new LoginSuccessDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * When creation, adjust transparency
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE , R.style.QGTransparent);
        Bundle bundle = getArguments();
        if (bundle != null){
            info = bundle.getString("info");
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener){
        this.dismissListener = dismissListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view           = inflater.inflate(R.layout.hw_dialog_prompt_login_success, container);
        userNameView          = view.findViewById(R.id.tv_userName);
        String displayName = info;
        // Names longer than 15 characters are cut: a 20-character name becomes its first 15
        // characters plus an ellipsis, 18 characters in all.
        if (info.length() > 15){
            displayName = info.substring(0,15)+"...";
        }
        userNameView.setText(displayName);
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener == null){
            return;
        }
        dismissListener.onDismiss(dialog);
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        handler.sendEmptyMessageDelayed(1, 1000);
        return super.show(transaction, tag);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction fragmentTransaction = manager.beginTransaction();
        fragmentTransaction.add(this, tag);
        // Committing while allowing state loss lets the dialog be added even after the host
        // activity has saved its state.
        fragmentTransaction.commitAllowingStateLoss();
        handler.sendEmptyMessageDelayed(1, 1000);
    }

    public static class DismissHandler extends Handler {
        /**
         * A weak reference keeps the pending message from holding the dialog in memory; if the
         * dialog has been collected, the message is ignored.
         */
        WeakReference<LoginSuccessDialog> fragmentRef;
        public DismissHandler(LoginSuccessDialog dialog){
            fragmentRef = new WeakReference<>(dialog);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            LoginSuccessDialog fragment = fragmentRef.get();
            if (fragment == null){
                return;
            }
            fragment.dismissAllowingStateLoss();
        }
    }
}
