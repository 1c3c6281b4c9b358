/*
 * Login-flow events for the host: success with account fields and login type, cancel, token,
 * logout, dismissal, error.
 */
package com.torrora.android.sdk.when;

public interface LoginCallback {
    void onLoginSuccess(String buid, String token, String nickname, String avatar, String loginType);

    void onLoginCancel();

    void onTokenReceived(String token);

    void onLogout();

    void onDismiss();

    void onError(String message);
}
