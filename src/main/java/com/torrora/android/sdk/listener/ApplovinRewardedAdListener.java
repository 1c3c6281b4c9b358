package com.torrora.android.sdk.listener;

import com.applovin.mediation.ads.MaxRewardedAd;

public interface ApplovinRewardedAdListener {

    // MAX Ad Listener 激励广告加载完成回调
    public void onAdLoaded(MaxRewardedAd maxAd);

    // 激励广告加载失败
    public void onAdLoadFailed(String adUnitId, String msg);

    // Ad Displayed Listener 广告显示失败
    public void onAdDisplayFailed(String adUnitId, String msg);

    // Ad Display Listener
    public void onAdDisplayed();

    /**
     * Takes no arguments, so any ad unit state needed after the ad is hidden must be kept by the
     * implementer.
     */
    public void onAdHidden();

    // Ad Click Listener
    public void onAdClicked();

    // Reward Listener 观看完视频的回调
    public void onUserRewarded(String label, int amount);
}
