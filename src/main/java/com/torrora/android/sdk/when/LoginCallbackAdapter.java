/*
 * Gives empty bodies to the LoginCallback methods, so a subclass can override only the login
 * events it needs and ignore the rest.
 */
package com.torrora.android.sdk.when;

public class LoginCallbackAdapter implements LoginCallback {
    @Override
    public void onLoginSuccess(String buid, String token, String nickname, String avatar, String loginType) {
    }

    @Override
    public void onLoginCancel() {
    }

    @Override
    public void onTokenReceived(String token) {
    }

    @Override
    public void onLogout() {
    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void onError(String errorMsg) {
    }
}
