package com.torrora.android.sdk.login;

public interface DialogCallback {

    /**
     * 切换登录模式
     */
    void onSwitchMode();

    /**
     * 登录成功
     */
    void onSuccess(String staticToken, String token, String source);

    void onError(String source, int errorCode);
}
