// Stand-in for Google Mobile Ads' rewarded video (an ad service that can't be had here). No video is
// ever served: a load fails later on the main looper. Only a test's own call to readyForTest makes
// one video ready; show() then plays it through and it is used up.
package com.google.android.gms.ads.reward;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    private RewardedVideoAdListener listener;
    private RewardItem ready;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        if (ready != null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }

    public boolean isLoaded() {
        return ready != null;
    }

    public void show() {
        final RewardItem reward = ready;
        if (reward == null) return;
        ready = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardedVideoAdOpened();
                listener.onRewardedVideoStarted();
                listener.onRewarded(reward);
                listener.onRewardedVideoAdClosed();
            }
        });
    }

    /** For tests only: makes one video ready that grants the given reward. */
    public void readyForTest(RewardItem reward) {
        ready = reward;
    }
}
