/*
 * Manages an email entry field on a screen. It filters the input and caps it at 50 characters,
 * shows a clear button while the field holds text, and toggles the submit button by input length.
 * It holds the activity weakly. The constructor binds views, including the activity window's decor
 * view, and then attaches listeners. A global layout listener tracks the visible window height to
 * detect the soft keyboard closing. getValidEmail validates on demand, showing a toast and an
 * error background on failure.
 */
package com.torrora.android.sdk.account.view;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrora.android.sdk.R;
import com.torrora.android.sdk.util.InputValidator;
import com.torrora.android.sdk.util.ToastHelper;

import java.lang.ref.WeakReference;

public class EmailInputHelper {
    private WeakReference<Activity> activityRef;
    private View rootView = null;
    private View decorView = null;
    private LinearLayout emailLayout = null;
    private EditText emailInput = null;
    private ImageView clearButton = null;
    private TextView submitButton = null;
    private EditText passwordInput = null;
    private EditText codeInput = null;

    public EmailInputHelper(Activity activity, View contentView) {
        activityRef = new WeakReference<>(activity);
        rootView = contentView;

        bindViews();
        setupListeners();
    }

    private void setupListeners() {
        // Watches the visible window height to react to soft keyboard changes
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            int previousHeight = 0;

            private final Rect visibleDisplayFrame = new Rect();

            @Override
            public void onGlobalLayout() {
                decorView.getWindowVisibleDisplayFrame(visibleDisplayFrame);
                int newHeight = visibleDisplayFrame.height();
                // The first layout is skipped while previousHeight is still 0. Together the two
                // tests fire only when the height grows by more than 150 pixels: 1200 to 1800
                // passes, because 1350 < 1800, but 1200 to 1300 does not.
                if (previousHeight != 0 && previousHeight <= newHeight + 150) {
                    if (previousHeight + 150 < newHeight) {
                        onKeyboardHidden();
                    }
                }
                previousHeight = newHeight;
            }
        });

        // Input passes CharacterFilter first, then a 50-character length cap.
        emailInput.setFilters(new InputFilter[]{CharacterFilter.createFilter(), new InputFilter.LengthFilter(50)});
        emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is visible whenever the field is non-empty.
                if (!"".equals(emailInput.getText().toString())) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
                // The layout may lack a submit button; in that case only the clear-button
                // visibility is updated.
                TextView submit = submitButton;
                if (submit == null)
                    return;

                int lengthCount = 6;
                // Submit is enabled when the email has at least 6 characters and either the code
                // or the password field is missing, or both have at least 6 characters. Any other
                // case falls through to disable it. For example, email 7, code 6 and password 3
                // disables it.
                if (s.length() >= lengthCount) {
                    submit.setBackgroundResource(R.drawable.hw_button_coloured_bg_selector);
                    submit.setClickable(true);
                    if (codeInput == null || passwordInput == null) {
                        return;
                    }

                    if (codeInput.getText().length() >= lengthCount && passwordInput.getText().length() >= lengthCount) {
                        return;
                    }
                }

                submit.setBackgroundResource(R.drawable.hw_button_coloured_bg_unable);
                submit.setClickable(false);
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged, which hides this button and disables
                // submit.
                emailInput.setText("");
            }
        });
    }

    private boolean validateEmail() {
        String emailText = emailInput.getText().toString();
        boolean validationRes = InputValidator.instance.isValidEmail(emailText);
        if (validationRes) {
            emailLayout.setBackgroundResource(R.drawable.hw_inputbox_bg_normal);
        } else {
            // An empty field and a malformed address get different toast messages; both get the
            // error background.
            if (TextUtils.isEmpty(emailText)) {
                ToastHelper.instance.showCustomToast(activityRef.get(), getString(R.string.hw_error_email_empty));
            } else {
                ToastHelper.instance.showCustomToast(activityRef.get(), getString(R.string.hw_error_email_invalid));
            }
            emailLayout.setBackgroundResource(R.drawable.hw_inputbox_bg_error);
        }
        return validationRes;
    }

    private void onKeyboardHidden() {

    }

    private void bindViews() {
        // The activity is dereferenced during construction, while the caller still holds it, so
        // the weak reference is populated here.
        decorView = activityRef.get().getWindow().getDecorView();
        emailLayout = rootView.findViewById(R.id.ll_email);
        emailInput = rootView.findViewById(R.id.et_email);
        clearButton = rootView.findViewById(R.id.iv_email_clear);
        submitButton = rootView.findViewById(R.id.tv_submit);
        if (submitButton != null) {
            // Submit starts disabled until the text watcher sees enough input.
            submitButton.setBackgroundResource(R.drawable.hw_button_coloured_bg_unable);
            submitButton.setClickable(false);
        }

        codeInput = rootView.findViewById(R.id.et_code);
        passwordInput = rootView.findViewById(R.id.et_password);
        if (passwordInput != null) {
            passwordInput.setTypeface(Typeface.DEFAULT);
        }
    }

    private String getString(int resId) {
        return activityRef.get().getResources().getString(resId);
    }

    /**
     * Returns an empty string on failure; the user has already been shown a toast and the error
     * background by then.
     */
    public String getValidEmail() {
        if (validateEmail()) {
            return emailInput.getText().toString();
        }
        return "";
    }

    public void clearEmail() {
        // emailInput is null if the layout has no et_email view, so the guard lets this be called
        // on any layout.
        if (emailInput != null) {
            emailInput.setText("");
        }
    }
}
