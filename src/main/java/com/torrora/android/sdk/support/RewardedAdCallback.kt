/*
 * Adapts AppLovin MAX rewarded-ad events to the SDK's ApplovinRewardedAdListener, logging each one
 * and forwarding it when a listener is set. Load failures are retried on the main thread before
 * being reported. A successful load passes back the MaxRewardedAd this callback was built with, so
 * the caller can show it.
 */
package com.torrora.android.sdk.support

import android.os.Handler
import android.os.Looper
import android.util.Log

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxRewardedAd
import com.torrora.android.sdk.listener.ApplovinRewardedAdListener

/**
 *    Description: 广告相关回调处理
 */


class RewardedAdCallback(
    private val listener: ApplovinRewardedAdListener?,
    private val ad: MaxRewardedAd
): MaxRewardedAdListener{
    /**
     * Counts the retries already scheduled; onAdLoaded does not reset it.
     */
    private var retryCount = 0

    override fun onAdClicked(ad: MaxAd) {
        Log.d("QGApplovin", "onAdClicked")
        listener?.onAdClicked()
    }

    override fun onAdDisplayFailed(ad: MaxAd?, error: MaxError?) {
        Log.d("QGApplovin", "onAdDisplayFailed")
        listener?.onAdDisplayFailed(ad?.adUnitId, error?.message)
        
    }

    override fun onAdDisplayed(ad: MaxAd) {
        Log.d("QGApplovin", "onAdDisplayed")
        listener?.onAdDisplayed()
    }

    override fun onAdHidden(ad: MaxAd) {
        Log.d("QGApplovin", "onAdHidden")
        listener?.onAdHidden()
    }

    override fun onAdLoadFailed(adUnitId: String?, error: MaxError?) {
        // Example: failures at count 0 and 1 each schedule a reload 2000 ms later. The third
        // failure, at count 2, goes to the listener, so it sees one failure after three attempts.
        if (retryCount < 2) {
            Log.d("QGApplovin", "onAdLoadFailed retry " + retryCount)
            Handler(Looper.getMainLooper()).postDelayed({
                reloadAd(ad)
            }, 2000)
            retryCount++
        } else {
            Log.d("QGApplovin", "onAdLoadFailed")
            listener?.onAdLoadFailed(adUnitId, error?.message)
        }
    }

    override fun onAdLoaded(ad: MaxAd) {
        Log.d("QGApplovin", "onAdLoaded")
        // this.ad is the MaxRewardedAd, not the MaxAd parameter, so the listener receives an
        // object it can pass to ApplovinAds.showRewardedAd.
        listener?.onAdLoaded(this.ad)
    }

    override fun onRewardedVideoCompleted(ad: MaxAd) {
        Log.d("QGApplovin", "onRewardedVideoCompleted")
    }

    override fun onRewardedVideoStarted(ad: MaxAd) {
        Log.d("QGApplovin", "onRewardedVideoStarted")
    }

    override fun onUserRewarded(ad: MaxAd, reward: MaxReward) {
        Log.d("QGApplovin", "onUserRewarded " + reward.amount + "  " + reward.label)
        listener?.onUserRewarded(reward.label, reward.amount)
    }

    private fun reloadAd(ad: MaxRewardedAd) {
        ad.loadAd()
    }
}
