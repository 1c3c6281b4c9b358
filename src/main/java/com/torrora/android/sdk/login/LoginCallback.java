package com.torrora.android.sdk.login;

public interface LoginCallback {
    void onAccountResult(String staticToken, String token, String source, String uid);

    void onAccountCode(String source, int errorCode);

}
