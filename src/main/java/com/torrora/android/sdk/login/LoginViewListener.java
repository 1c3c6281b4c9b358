/*
 * Events a login view reports to its host: dismissal, guest or password login, registration,
 * forgotten password, and confirm or cancel choices.
 */
package com.torrora.android.sdk.login;

public interface LoginViewListener {
    void onDismiss();

    void onGuestLogin();

    void onRegisterClick();

    void onPasswordSubmit(String userName, String password);

    void onUsernameChanged(String userName);

    void onQuickLogin(String userName, String password, String token, String uid, String source);

    void onCancel();

    void onConfirm();

    void onForgetPassword();
}
