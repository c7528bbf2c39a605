// Stand-in for the Google Mobile Ads SDK (AdMob, an ad service, not rebuilt here): only what this project calls.
// Not an SDK class: what the stand-in's full-screen ads share. Loads and shows answer later on the main thread.
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.rewarded.RewardItem;

public abstract class StandInAd {
    public static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String mAdUnitId;
    private FullScreenContentCallback mFullScreenContentCallback = new FullScreenContentCallback() {};
    private OnPaidEventListener mOnPaidEventListener = null;
    private boolean mShown = false;

    protected StandInAd(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    // A load fails when the device has no active network
    public static LoadAdError networkError(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected() ? null : new LoadAdError("No network connection");
    }

    public static AdValue paidValue() {
        return new AdValue(2500, "USD");
    }

    public static <AdT extends StandInAd> void load(Context context, final AdT ad, final AdLoadCallback<AdT> callback) {
        Log.i("Ads", "Ad request for " + ad.getAdUnitId());
        final LoadAdError error = networkError(context);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    callback.onAdFailedToLoad(error);
                } else {
                    callback.onAdLoaded(ad);
                }
            }
        });
    }

    public String getAdUnitId() {
        return mAdUnitId;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        mFullScreenContentCallback = callback;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        mOnPaidEventListener = listener;
    }

    // Shown, impression, paid, the reward (when a listener is given), dismissed; an ad shows once
    protected void show(Activity activity, final OnUserEarnedRewardListener rewardListener) {
        final boolean shownBefore = mShown;
        mShown = true;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (shownBefore) {
                    mFullScreenContentCallback.onAdFailedToShowFullScreenContent(new AdError("The ad has already been shown"));
                    return;
                }
                mFullScreenContentCallback.onAdShowedFullScreenContent();
                mFullScreenContentCallback.onAdImpression();
                if (mOnPaidEventListener != null) {
                    mOnPaidEventListener.onPaidEvent(paidValue());
                }
                if (rewardListener != null) {
                    rewardListener.onUserEarnedReward(new RewardItem() {});
                }
                mFullScreenContentCallback.onAdDismissedFullScreenContent();
            }
        });
    }
}
