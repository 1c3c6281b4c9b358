package com.torrora.android.sdk.model;

/** When the current login happened (server time, seconds). */
public class LoginStateHolder {
    private static final LoginStateHolder instance = new LoginStateHolder();
    private int loginTime;

    public static LoginStateHolder getInstance() {
        return instance;
    }

    public void setLoginTime(int loginTime) {
        this.loginTime = loginTime;
    }
}
