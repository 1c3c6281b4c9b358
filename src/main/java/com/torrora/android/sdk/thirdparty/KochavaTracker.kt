/*
 * Sends analytics to the Kochava tracker. It covers the `AnalyticsBridge` callbacks for login,
 * registration and purchase, plus several generic ways to send named or typed events. `initialize`
 * must run first: it checks that the Kochava classes exist and that an app GUID is configured
 * before starting the tracker. Only then is the `initialized` flag set. Every tracking method
 * returns without sending anything while that flag is false.
 */
package com.torrora.android.sdk.thirdparty

import android.content.Context
import android.text.TextUtils
import android.util.Log

import com.android.billingclient.api.Purchase
import com.kochava.tracker.Tracker
import com.kochava.tracker.events.Event
import com.kochava.tracker.events.EventType
import com.kochava.tracker.events.EventTypeApi
import com.kochava.tracker.events.Events
import com.kochava.tracker.log.LogLevel

import com.torrora.android.sdk.util.MetaDataUtils

object KochavaTracker : AnalyticsBridge {
    /**
     * Becomes true only after `startWithAppGuid` is called, and is never cleared.
     */
    private var initialized: Boolean = false

    fun initialize(context: Context) {
        try {
            // Only `ClassNotFoundException` is caught, and that case returns without a log, unlike
            // the empty-GUID case.
            Class.forName("com.kochava.tracker.Tracker")
        } catch (e: ClassNotFoundException) {
            return
        }

        val appGuid = MetaDataUtils.getString(context, "kochava_app_guid")
        if (TextUtils.isEmpty(appGuid)) {
            Log.d("QGKochava", "app_guid is empty")
            return
        }
        // The log level is applied before the tracker starts: TRACE when the `kochava_debug`
        // meta-data is true, otherwise INFO.
        if (MetaDataUtils.getBoolean(context, "kochava_debug")) {
            Tracker.getInstance().setLogLevel(LogLevel.TRACE)
        } else {
            Tracker.getInstance().setLogLevel(LogLevel.INFO)
        }
        // The application context is passed, so the tracker does not keep the given context, which
        // could be an activity.
        Tracker.getInstance().startWithAppGuid(context.applicationContext, appGuid)
        initialized = true
        Log.d("QGKochava", "init")
    }

    override fun trackLogin(uid: String, userName: String, openType: String) {
        if (!initialized) {
            return
        }
        Log.d("QGKochava", "loginSuccess")
        // Login sends no event. It registers two identity links, "User ID" with the uid and
        // "Login" with the user name.
        Tracker.getInstance().registerIdentityLink("User ID", uid)
        Tracker.getInstance().registerIdentityLink("Login", userName)
    }

    override fun trackRegistration(uid: String, userName: String, openType: String) {
        if (!initialized) {
            return
        }
        Event.buildWithEventType(EventType.REGISTRATION_COMPLETE)
            .setName("register_success")
            .setCustomStringValue("uid", uid)
            .setCustomStringValue("userName", userName)
            .send()
    }

    override fun trackPurchase(
        gameOrderNo: String,
        qkOrderNo: String,
        goodsId: String,
        goodsName: String,
        amount: Double,
        currency: String,
        purchase: Purchase?
    ) {
        if (!initialized) {
            return
        }
        Log.d("QGKochava", "paySuccess")
        // Without a `Purchase`, the event carries only price, name and currency. With one, the
        // purchase's original JSON and signature are attached as a Google Play receipt.
        if (purchase == null) {
            Event.buildWithEventType(EventType.PURCHASE)
                .setPrice(amount)
                .setName(goodsName)
                .setCurrency(currency).send()
        } else {
            Event.buildWithEventType(EventType.PURCHASE)
                .setPrice(amount)
                .setName(goodsName)
                .setCurrency(currency)
                .setGooglePlayReceipt(purchase.originalJson, purchase.signature)
                .send()
        }
    }

    fun trackEvent(eventType: EventTypeApi, eventName: String?, attributes: Map<String, Any>?) {
        if (!initialized) {
            return
        }
        Log.d("QGKochava", "track1 $eventType")
        // The name is set only when non-null. Attribute values are copied only if they are String,
        // Boolean or Double. For example, {"vip": true, "level": 5} sends just `vip`, because 5 is
        // an Int and matches no branch.
        val event = Event.buildWithEventType(eventType)
        eventName?.let { event.setName(eventName) }
        attributes?.let {
            for ((k, v) in it) {
                if (v is String) {
                    event.setCustomStringValue(k, v)
                } else if (v is Boolean) {
                    event.setCustomBoolValue(k, v)
                } else if (v is Double) {
                    event.setCustomNumberValue(k, v)
                }
            }
        }
        event.send()
    }

    fun trackEventName(eventName: String?) {
        if (!initialized) {
            return
        }
        // A null name sends nothing and logs nothing.
        eventName?.let {
            Log.d("QGKochava", "track2 $eventName")
            Events.getInstance().send(eventName)
        }
    }

    fun trackEventWithParams(eventName: String?, params: String) {
        if (!initialized) {
            return
        }
        eventName?.let {
            Log.d("QGKochava", "track3 $eventName")
            // The params string is forwarded to Kochava unchanged, with no parsing here.
            Events.getInstance().sendWithString(eventName, params)
        }
    }

    fun trackCustomEvent(eventName: String?, attributes: Map<String, Any>?) {
        if (!initialized) {
            return
        }
        // This logs before the null check, so a null name is still logged even though no event is
        // sent.
        Log.d("QGKochava", "track4 $eventName")
        eventName?.let {
            // The event is built from a free-form name rather than an `EventTypeApi`. Attributes
            // are then filtered by the same String/Boolean/Double rule as `trackEvent`.
            val event = Event.buildWithEventName(eventName)
            attributes?.let {
                for ((k, v) in it) {
                    if (v is String) {
                        event.setCustomStringValue(k, v)
                    } else if (v is Boolean) {
                        event.setCustomBoolValue(k, v)
                    } else if (v is Double) {
                        event.setCustomNumberValue(k, v)
                    }
                }
            }
            event.send()
        }
    }
}
