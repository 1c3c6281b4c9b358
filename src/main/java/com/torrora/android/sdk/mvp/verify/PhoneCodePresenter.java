/*
 * Sends phone code checks and phone-number registrations to LoginApi and relays each outcome to
 * the attached PhoneCodeView. It follows the same flow as AccountCodePresenter. Apart from the
 * view type, the only difference in the calls is the fixed first argument to register. Each
 * callback checks getView, so results that arrive after detachView are silently dropped.
 */
package com.torrora.android.sdk.mvp.verify;

import com.torrora.android.sdk.net.ErrorInfo;
import com.torrora.android.sdk.net.ResponseCallback;
import com.torrora.android.sdk.login.api.LoginApi;
import com.torrora.android.sdk.mvp.Presenter;

import org.json.JSONObject;

/**
 * 验证手机验证码的Presenter
 */
public class PhoneCodePresenter extends Presenter<PhoneCodePresenter.PhoneCodeView> {

    /**
     * 手机验证码相关界面回调
     */
    public interface PhoneCodeView {
        /**
         * 验证码验证成功
         */
        void onVerifySuccess();

        /**
         * 验证码验证失败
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
     * 检查输入的验证码是否正确，注册
     */
    public PhoneCodePresenter(PhoneCodeView phoneCodeView) {
        super(phoneCodeView);
    }

    /**
     * 验证手机验证码是否正确
     */
    public void verifyCode(String vCode) {
        // 调用LoginApi的verifyCode方法进行验证
        LoginApi.verifyCode(vCode, new ResponseCallback<JSONObject>() {
            /**
             * 验证码正确
             */
            @Override
            public void onSuccess(JSONObject result) {
                // A null view here means the activity was destroyed before the response came back,
                // and the success is discarded.
                if (getView() != null) {
                    getView().onVerifySuccess();
                }
            }

            /**
             * 验证码错误
             */
            @Override
            public void onFailed(ErrorInfo error) {
                if (getView() != null) {
                    // Only the error message string is forwarded. The ErrorInfo object stays
                    // inside this callback.
                    getView().onVerifyFailed(error.getErrorMessage());
                }
            }
        });
    }

    /**
     * 注册账号
     *
     * @param account  手机号
     * @param password 密码
     * @param vCode    验证码
     */
    public void registerAccount(String account, String password, String vCode) {
        // The fixed first argument is "8" here, while AccountCodePresenter passes "6". account is
        // the phone number entered by the user.
        LoginApi.register("8", account, password, vCode, "", new ResponseCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                if (getView() != null) {
                    // The JSON reply is not inspected; any response routed to onSuccess counts as
                    // a successful registration.
                    getView().onRegisterSuccess();
                }
            }

            @Override
            public void onFailed(ErrorInfo error) {
                // Registration failures go to onRegisterFailed, kept apart from onVerifyFailed so
                // the view can react to each step differently.
                if (getView() != null) {
                    getView().onRegisterFailed(error.getErrorMessage());
                }
            }
        });
    }

}
