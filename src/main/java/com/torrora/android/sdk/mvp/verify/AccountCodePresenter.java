/*
 * Sends account code checks and account registrations to LoginApi and reports each outcome to the
 * attached AccountCodeView through its matching success or failure callback. Each callback checks
 * getView first. A result that arrives after the activity's onDestroy has called detachView is
 * therefore dropped instead of reaching a destroyed screen.
 */
package com.torrora.android.sdk.mvp.verify;

import com.torrora.android.sdk.net.ErrorInfo;
import com.torrora.android.sdk.net.ResponseCallback;
import com.torrora.android.sdk.login.api.LoginApi;
import com.torrora.android.sdk.mvp.Presenter;

import org.json.JSONObject;

/**
 * 账号验证码的Presenter
 */
public class AccountCodePresenter extends Presenter<AccountCodePresenter.AccountCodeView> {

    /**
     * 检查输入的验证码是否正确，注册
     */
    public AccountCodePresenter(AccountCodeView accountCodeView) {
        super(accountCodeView);
    }

    /**
     * 账号相关界面回调
     */
    public interface AccountCodeView {
        /**
         * 验证成功
         */
        void onVerifySuccess();

        /**
         * 验证失败
         */
        void onVerifyFailed(String message);

        /**
         * 注册成功
         */
        void onRegisterSuccess();

        /**
         * 注册失败
         */
        void onRegisterFailed(String message);
    }

    /**
     * 验证账号验证码是否正确
     */
    public void verifyCode(String vCode) {
        // The JSONObject result is ignored, so the view learns only whether the check passed.
        LoginApi.verifyCode(vCode, new ResponseCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                // getView is read again on each use because detachView may clear it between the
                // request and the response.
                if (getView() != null) {
                    getView().onVerifySuccess();
                }
            }

            @Override
            public void onFailed(ErrorInfo error) {
                if (getView() != null) {
                    // Only the message text from ErrorInfo reaches the view, not the ErrorInfo
                    // itself.
                    getView().onVerifyFailed(error.getErrorMessage());
                }
            }
        });
    }

    /**
     * 注册账号
     */
    public void registerAccount(String account, String password, String vCode) {
        // The first argument is fixed at "6" here. PhoneCodePresenter makes the same call with
        // "8", and the other arguments are passed in the same order.
        LoginApi.register("6", account, password, vCode, "", new ResponseCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                // As with verification, the server's JSON reply is discarded and only success is
                // signalled.
                if (getView() != null) {
                    getView().onRegisterSuccess();
                }
            }

            @Override
            public void onFailed(ErrorInfo error) {
                // The failure message goes to onRegisterFailed, separate from onVerifyFailed, so
                // the view can tell which step failed.
                if (getView() != null) {
                    getView().onRegisterFailed(error.getErrorMessage());
                }
            }
        });
    }
}
