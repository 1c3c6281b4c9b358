/*
 * Callbacks for email registration and for requesting a verification code.
 */
package com.torrora.android.sdk.login;

public interface LoginCallback {
    void register(String email, String password, String code, String referrer);

    void sendCode(String email, int type);

}
