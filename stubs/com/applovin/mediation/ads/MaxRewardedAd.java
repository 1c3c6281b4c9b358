// Stand-in for AppLovin MAX MaxRewardedAd: one ad per unit; a load succeeds unless a test set failNextLoads; showAd displays, rewards and hides.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MaxRewardedAd {
    private static final Map<String, MaxRewardedAd> ADS = new HashMap<>();
    public static final List<String> loads = new ArrayList<>();
    public static int failNextLoads;
    private final String adUnitId;
    private MaxRewardedAdListener listener;
    private boolean ready;

    private MaxRewardedAd(String adUnitId) { this.adUnitId = adUnitId; }

    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        MaxRewardedAd ad = ADS.get(adUnitId);
        if (ad == null) ADS.put(adUnitId, ad = new MaxRewardedAd(adUnitId));
        return ad;
    }

    public void setListener(MaxRewardedAdListener listener) { this.listener = listener; }

    public void loadAd() {
        loads.add(adUnitId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (failNextLoads > 0) {
                failNextLoads--;
                listener.onAdLoadFailed(adUnitId, new MaxError("No Fill"));
            } else {
                ready = true;
                listener.onAdLoaded(new MaxAd(adUnitId));
            }
        });
    }

    public boolean isReady() { return ready; }

    /**
     * All three callbacks fire at once on the calling thread with no ad shown; in MAX they come as
     * the user watches, the reward only on completion.
     */
    public void showAd() {
        ready = false;
        MaxAd ad = new MaxAd(adUnitId);
        listener.onAdDisplayed(ad);
        listener.onUserRewarded(ad, new MaxReward("", 0));
        listener.onAdHidden(ad);
    }
}
