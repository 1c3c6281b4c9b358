/*
 * Hands an order to the Google Play flow: callGooglePlay only stores it in OrderInfoHolder and
 * starts nothing, while startGooglePlay, open to subclasses, opens GoogleBillingV5Activity.
 */
package com.torrora.android.sdk.billing;

import android.app.Activity;

import com.torrora.android.sdk.bean.QGOrderInfo;
import com.torrora.android.sdk.bean.QGRoleInfo;
import com.torrora.android.sdk.pay.activity.GoogleBillingV5Activity;

public class BasePayManager {

    public void callGooglePlay(Activity activity, QGOrderInfo orderInfo, QGRoleInfo roleInfo) {
        OrderInfoHolder.INSTANCE.setOrderInfo(orderInfo);
    }

    protected void startGooglePlay(Activity activity) {
        GoogleBillingV5Activity.Companion.start(activity);
    }
}
