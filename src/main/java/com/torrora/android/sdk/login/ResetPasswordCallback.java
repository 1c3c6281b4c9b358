/*
 * Password-reset actions: request a code, set a new password, go back.
 */
package com.torrora.android.sdk.login;

public interface ResetPasswordCallback {

    void sendResetCode(String email, int type);

    void resetPassword(String account, String code, String password);

    void onBack();
}
