/*
 * Manages a login form with a code field and a password field found inside a given root view. The
 * constructor looks up the widgets once, then adds listeners. These listeners show or hide a clear
 * button and a show-password button, and turn the submit button on only when the code has at least
 * 4 characters, the password at least 6, and the email field, if present, at least 6. Full
 * validation, with a toast and a red input border, runs only when getCode or getPassword is
 * called. A layout listener on the window's decor view compares visible heights to detect the
 * keyboard closing.
 */
package com.torrora.android.sdk.account.view;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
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

public class LoginForm {

    /**
     * Held weakly, so the form does not keep the activity alive. initViews, getString and
     * showToast call get() directly and expect the activity to still exist.
     */
    private WeakReference<Activity> activityRef;
    private View rootView = null;
    private View decorView = null;
    private LinearLayout codeContainer = null;
    private EditText codeInput = null;
    private ImageView codeClearButton = null;
    private LinearLayout passwordContainer = null;
    private EditText passwordInput = null;
    private ImageView passwordEyeButton = null;
    private TextView submitButton = null;
    private EditText emailInput = null;
    
    /**
     * initViews must run before setupListeners, because the listeners use the fields it fills. The
     * layout must contain the code and password inputs, their two containers and both icon
     * buttons. The submit button and email field may be missing.
     */
    public LoginForm(Activity activity, View rootView) {
        this.activityRef = new WeakReference<>(activity);
        this.rootView = rootView;
        initViews();
        setupListeners();
    }
    
    private void initViews() {
        decorView = activityRef.get().getWindow().getDecorView();
        codeContainer = rootView.findViewById(R.id.ll_code);
        codeInput = rootView.findViewById(R.id.et_code);
        codeClearButton = rootView.findViewById(R.id.iv_code_clear);
        passwordContainer = rootView.findViewById(R.id.ll_password);
        passwordInput = rootView.findViewById(R.id.et_password);
        // Resets the typeface, because a password input type can switch the field to a monospace
        // font.
        passwordInput.setTypeface(Typeface.DEFAULT);
        passwordEyeButton = rootView.findViewById(R.id.iv_password_eye);
        submitButton = rootView.findViewById(R.id.tv_submit);
        // Submit starts disabled and only a text watcher turns it on.
        if (submitButton != null) {
            submitButton.setBackgroundResource(R.drawable.hw_button_coloured_bg_unable);
            submitButton.setClickable(false);
        }
        // May be null when the layout has no email field. The watchers count a missing field as
        // meeting the email rule.
        emailInput = rootView.findViewById(R.id.et_email);
    }
    
    private void onKeyboardHidden() {
    }
    
    private void setupListeners() {
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private int lastHeight = 0;
            private final Rect visibleFrame = new Rect();
            
            @Override
            public void onGlobalLayout() {
                decorView.getWindowVisibleDisplayFrame(visibleFrame);
                // The visible frame shrinks while the soft keyboard covers part of the window and
                // grows back when it closes.
                final int currentHeight = visibleFrame.height();
                // Visible area grew by more than 150px since the last layout
                if (lastHeight != 0 && lastHeight <= currentHeight + 150 && lastHeight + 150 < currentHeight) {
                    // A lastHeight of 0 means this is the first pass, with nothing to compare
                    // against. Example: 1000 then 1800 gives 1000 <= 1950 and 1150 < 1800, so the
                    // hide hook runs. 1000 then 1100 fails 1150 < 1100, so it does not.
                    onKeyboardHidden();
                }
                // Stored on every pass, so each layout is compared with the one just before it,
                // not with the first.
                lastHeight = currentHeight;
            }
        });
        
        View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        };
        
        codeInput.setOnFocusChangeListener(focusListener);
        passwordInput.setOnFocusChangeListener(focusListener);
        // setFilters replaces any filters from the layout. CharacterFilter's filter runs first,
        // then the length filter cuts input at 20 characters.
        passwordInput.setFilters(new InputFilter[]{
            CharacterFilter.createFilter(),
            new InputFilter.LengthFilter(20)
        });
        
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is shown exactly while the code field has text.
                if (!"".equals(codeInput.getText().toString())) {
                    codeClearButton.setVisibility(View.VISIBLE);
                } else {
                    codeClearButton.setVisibility(View.GONE);
                }
                if (submitButton != null) {
                    // The watcher reads the other field too, so typing order does not matter.
                    // Example: code "1234" and password "abcdef" with no email field enable submit
                    // and return. With an email of 3 characters, the code falls through and
                    // disables it again. Editing the email field itself does not re-run this
                    // check.
                    if (passwordInput.getText().length() >= 6 && s.length() >= 4) {
                        submitButton.setBackgroundResource(R.drawable.hw_button_coloured_bg_selector);
                        submitButton.setClickable(true);
                        if (emailInput == null || emailInput.getText().length() >= 6) {
                            return;
                        }
                    }
                    submitButton.setBackgroundResource(R.drawable.hw_button_coloured_bg_unable);
                    submitButton.setClickable(false);
                }
            }
        });
        
        codeClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires the code watcher, which hides this button and disables
                // submit.
                codeInput.setText("");
            }
        });
        
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                if (!"".equals(passwordInput.getText().toString())) {
                    passwordEyeButton.setVisibility(View.VISIBLE);
                } else {
                    passwordEyeButton.setVisibility(View.GONE);
                }
                if (submitButton != null) {
                    // Mirrors the code watcher's rule, with this field's text in s. Both watchers
                    // must keep the same thresholds, or submit will depend on which field was
                    // edited last.
                    if (codeInput.getText().length() >= 4 && s.length() >= 6) {
                        submitButton.setBackgroundResource(R.drawable.hw_button_coloured_bg_selector);
                        submitButton.setClickable(true);
                        if (emailInput == null || emailInput.getText().length() >= 6) {
                            return;
                        }
                    }
                    submitButton.setBackgroundResource(R.drawable.hw_button_coloured_bg_unable);
                    submitButton.setClickable(false);
                }
            }
        });
        
        passwordEyeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares against the shared singleton by identity. Any other method, such as the
                // initial password masking, counts as hidden, so the first tap reveals the text.
                if (passwordInput.getTransformationMethod() != HideReturnsTransformationMethod.getInstance()) {
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // Puts the cursor back at the end after the switch, so typing goes on where it
                    // left off.
                    passwordInput.setSelection(passwordInput.getText().length());
                    passwordEyeButton.setImageResource(R.drawable.hw_eye_open);
                } else {
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordInput.setSelection(passwordInput.getText().length());
                    passwordEyeButton.setImageResource(R.drawable.hw_eye_close);
                }
            }
        });
    }
    
    private String getString(int resId) {
        return activityRef.get().getResources().getString(resId);
    }
    
    /**
     * InputValidator decides validity. An empty string gets the "empty" message and any other
     * rejected input gets the "invalid" one. Both cases show a toast and mark the container as an
     * error, and a valid value restores the normal border.
     */
    private boolean validateCode() {
        String s = codeInput.getText().toString();
        boolean isOK = InputValidator.instance.isValidCode(s);
        if (!isOK) {
            String errorMessage = "";
            if (TextUtils.isEmpty(s)) {
                errorMessage = getString(R.string.hw_error_code_empty);
            } else {
                errorMessage = getString(R.string.hw_error_code_invalid);
            }
            showToast(errorMessage);
            codeContainer.setBackgroundResource(R.drawable.hw_inputbox_bg_error);
        } else {
            codeContainer.setBackgroundResource(R.drawable.hw_inputbox_bg_normal);
        }
        return isOK;
    }
    
    public void showToast(String message) {
        ToastHelper.instance.showCustomToast(activityRef.get(), message);
    }
    
    private boolean validatePassword() {
        String s = passwordInput.getText().toString();
        boolean isOK = InputValidator.instance.isValidPassword(s);
        if (!isOK) {
            String errorMessage = "";
            if (TextUtils.isEmpty(s)) {
                errorMessage = getString(R.string.hw_error_password_empty);
            } else {
                errorMessage = getString(R.string.hw_error_password_invalid);
            }
            showToast(errorMessage);
            passwordContainer.setBackgroundResource(R.drawable.hw_inputbox_bg_error);
        } else {
            passwordContainer.setBackgroundResource(R.drawable.hw_inputbox_bg_normal);
        }
        return isOK;
    }
    
    /**
     * Returns "" when validation fails, so callers must treat an empty result as failure. Each
     * call shows the toast and updates the border as side effects.
     */
    public String getCode() {
        if (validateCode()) {
            return codeInput.getText().toString();
        }
        return "";
    }
    
    public String getPassword() {
        if (validatePassword()) {
            return passwordInput.getText().toString();
        }
        return "";
    }
    
    /**
     * Clearing the fields fires both watchers. These hide the clear and eye buttons and disable
     * submit.
     */
    public void clearInputs() {
        if (codeInput != null) {
            codeInput.setText("");
        }
        if (passwordInput != null) {
            passwordInput.setText("");
        }
    }
}
