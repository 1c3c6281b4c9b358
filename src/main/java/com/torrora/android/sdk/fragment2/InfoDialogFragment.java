/*
 * Shows a title-less dialog in a transparent style that holds one text string and closes when
 * touched. newInstance stores the text in the arguments and onCreate reads it back. onCreateView
 * keeps the inflated root, and onActivityCreated fills the text view and installs the touch
 * listener, so these lifecycle steps must run in that order. DismissHandler lets a posted message
 * close the dialog.
 */
package com.torrora.android.sdk.fragment2;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.torrora.android.sdk.R;

import java.lang.ref.WeakReference;

/**
 * Dialog that shows a text; touching it dismisses the dialog.
 */
public class InfoDialogFragment extends DialogFragment {

    /**
     * Created with the fragment and bound to the looper of the creating thread; sending it any
     * message, such as a delayed empty one for timed closing, dismisses this dialog.
     */
    public final DismissHandler dismissHandler = new DismissHandler(this);
    private View rootView;
    private String content;
    private TextView contentText;
    private DialogInterface.OnDismissListener dismissListener;

    /**
     * Putting the text in the arguments bundle lets onCreate read it again after the system
     * recreates the fragment.
     */
    public static InfoDialogFragment newInstance(String content) {

        InfoDialogFragment fragment = new InfoDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Needs rootView, so it works only after onCreateView; returning true consumes every touch, so
     * the first down event already dismisses.
     */
    public void setTouchToDismiss() {
        rootView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return true;
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        contentText = rootView.findViewById(R.id.hw_dialog_fragment_content);
        contentText.setText(content);
        setTouchToDismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.QGTransparent);
        Bundle args = getArguments();
        if (args != null) {
            content = args.getString("content");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.hw_dialog_fragment_info, container);
        return rootView;
    }

    /**
     * Runs the base dismissal first, then passes the same dialog to the listener if one is set.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener == null) {
            return;
        }
        dismissListener.onDismiss(dialog);
    }

    /**
     * Dismisses the dialog on any message, holding it only weakly.
     */
    public static class DismissHandler extends Handler {

        /**
         * Weak so that a message still queued does not keep a closed fragment in memory;
         * dismissAllowingStateLoss lets it close even after its state was saved.
         */
        WeakReference<InfoDialogFragment> fragmentRef;

        public DismissHandler(InfoDialogFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            InfoDialogFragment df = fragmentRef.get();
            if (df != null) {
                df.dismissAllowingStateLoss();
            }
        }
    }

}
