/*
 * Wraps the AppLovin MAX SDK for rewarded ads and privacy flags behind one shared initialized
 * switch. initSdk turns that switch on only when the AppLovin class is on the classpath and the
 * Applovin_Enable setting is on. Every other method returns silently until then. loadRewardedAd
 * stores the caller's listener and attaches a RewardedAdCallback, which hands back the
 * MaxRewardedAd on load. The caller later passes that ad to showRewardedAd.
 */
package com.torrora.android.sdk.support

import android.app.Activity
import android.content.Context
import android.util.Log

import com.applovin.mediation.ads.MaxRewardedAd
import com.applovin.sdk.AppLovinPrivacySettings
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.torrora.android.sdk.listener.ApplovinRewardedAdListener
import com.torrora.android.sdk.util.AnalyticsBridge

/**
 * applovin 广告逻辑
 */
object ApplovinAds {
    private var initialized = false
    private var rewardedListener: ApplovinRewardedAdListener? = null

    /**
     * 初始化sdk
     */
    fun initSdk(context: Context) {
        try {
            Class.forName("com.applovin.sdk.AppLovinSdk")
            if (!AnalyticsBridge.isEnabled(context,"Applovin_Enable")) {
                return
            }
            // The flag is set before initializeSdk runs, so loads and privacy calls are accepted
            // while SDK initialization is still in progress.
            initialized = true
        } catch (e: Exception) {
            Log.d("QGApplovin", "not found sdk library")
            return
        }
        AppLovinSdk.getInstance(context).mediationProvider = "max"
        AppLovinSdk.initializeSdk(context) { configuration: AppLovinSdkConfiguration? ->
            onInitFinished(configuration)
        }
    }

    private fun onInitFinished(configuration: AppLovinSdkConfiguration?) {
        Log.d("QGApplovin", "init finish")
    }

    /**
     * 设置用户是否同意(GDPR)
     * @param context 上下文
     * @param enabled true表示同意
     */
    fun setUserConsent(context: Context, enabled: Boolean) {
        // Privacy flags set before initSdk succeeds are dropped, not queued, so initSdk must come
        // first.
        if (!initialized) {
            return
        }
        AppLovinPrivacySettings.setHasUserConsent(enabled, context)
    }

    /**
     * 未成年标识  enabled true表示是未成年
     */
    fun setAgeRestricted(context: Context, enabled: Boolean) {
        if (!initialized) {
            return
        }
        AppLovinPrivacySettings.setIsAgeRestrictedUser(enabled, context)
    }

    /**
     * 禁止出售隐私信息标识 enabled true表示不出售
     */
    fun setDoNotSell(context: Context, enabled: Boolean) {
        if (!initialized) {
            return
        }
        AppLovinPrivacySettings.setDoNotSell(enabled, context)
    }

    fun loadRewardedAd(activity: Activity, adUnitID: String, listener: ApplovinRewardedAdListener?) {
        Log.d("QGApplovin", "loadAd $adUnitID")
        if (!initialized) {
            return
        }
        // Only the latest listener is kept; showRewardedAd reports not-ready failures to it,
        // whichever ad unit it came from.
        rewardedListener = listener

        val rewardedAd = MaxRewardedAd.getInstance(adUnitID, activity)
        rewardedAd.setListener(RewardedAdCallback(listener, rewardedAd))
        rewardedAd.loadAd()
    }

    fun showRewardedAd(rewardedAd: MaxRewardedAd) {
        if (!initialized) {
            return
        }
        if (rewardedAd.isReady) {
            rewardedAd.showAd()
        } else {
            // The ad unit id is sent as an empty string because the MaxRewardedAd is not asked for
            // it here.
            rewardedListener?.onAdDisplayFailed("", "not ready")
        }
    }
}
