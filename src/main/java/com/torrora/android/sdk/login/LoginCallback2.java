package com.torrora.android.sdk.login;

public interface LoginCallback2 {

    void onLoginCode(String username, int errorCode);

    void onLoginFailed(String loginMethod, String username, String errorMessage);

    void onLoginStart();
}
