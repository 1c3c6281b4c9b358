/*
 * Callbacks a dialog fires to go back, bind an email, or request a code.
 */
package com.torrora.android.sdk.login;

public interface DialogCallback {

    /**
     * 返回
     */
    void onBack();

    /**
     * 绑定邮箱
     */
    void bindEmail(String email, String code, String password);

    void sendCode(String email, int type);
}
