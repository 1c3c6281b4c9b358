/*
 * Lazily created process-wide singleton built on BasePayManager. Its Google Play entry point first
 * runs the base class handling for the order and role, then logs, then calls startGooglePlay with
 * the same activity.
 */
package com.torrora.android.sdk.billing;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.torrora.android.sdk.bean.QGOrderInfo;
import com.torrora.android.sdk.bean.QGRoleInfo;
import com.torrora.android.sdk.utils.log.QGLog;

import org.json.JSONObject;

public class PayManager extends BasePayManager {
    /**
     * Volatile, so a thread that sees a non-null reference in the unlocked check also sees a fully
     * built object.
     */
    private static volatile PayManager instance;

    private PayManager() {
    }

    public static PayManager getInstance() {
        // Double-checked locking. The outer check skips the lock once the instance exists. The
        // inner check, made under the lock, stops two threads that both saw null from each
        // creating an instance.
        if (instance == null) {
            synchronized (PayManager.class) {
                if (instance == null) {
                    instance = new PayManager();
                }
            }
        }
        return instance;
    }

    public void invokeFromJs(String functionName, Activity activity,
                             final View webView, final JSONObject jsonObject) {

    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {

    }


    @Override
    public void callGooglePlay(Activity activity, final QGOrderInfo orderInfo, QGRoleInfo roleInfo) {
        // The base handling runs first, so any state it sets from the order and role is in place
        // before startGooglePlay is called.
        super.callGooglePlay(activity, orderInfo, roleInfo);
        QGLog.d("PayManager", "callGooglePlay");
        startGooglePlay(activity);
    }
}
