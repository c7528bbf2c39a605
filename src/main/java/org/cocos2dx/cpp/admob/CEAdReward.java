/*
 * Bridges a Google Mobile Ads mediation rewarded slot to an ordinary RewardedAd that is loaded and
 * shown directly. The framework calls initialize first, which checks for an Activity context and
 * at least one rewarded configuration. loadRewardedAd then fetches an ad using the unit id from
 * the server parameters and hands this adapter back on success. showAd later plays that ad and
 * forwards full-screen and reward events to the callback that success returned. mRewardedAd and
 * mMediationRewardedAdCallback carry state from load to show, so showAd only acts after a
 * successful load.
 */
package org.cocos2dx.cpp.admob;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;
import com.google.android.gms.ads.mediation.VersionInfo;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.ArrayList;
import java.util.List;

public class CEAdReward extends Adapter implements MediationRewardedAd {

    /**
     * Server-parameter key holding the ad unit id, read both in initialize and in loadRewardedAd.
     */
    private static final String SAMPLE_AD_UNIT_KEY = "parameter";
    /**
     * Set by the load callback and cleared when a load fails; while null, showAd does nothing.
     */
    private RewardedAd mRewardedAd = null;
    private MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> mMediationAdLoadCallback;
    /**
     * Returned by onSuccess after a load; every event during showing is reported through it.
     */
    private MediationRewardedAdCallback mMediationRewardedAdCallback;
    private InitializationCompleteCallback mInitializationCompleteCallback;

    @Override
    public void initialize(
            Context context,
            InitializationCompleteCallback initializationCompleteCallback,
            List<MediationConfiguration> mediationConfigurations) {

        // A non-Activity context ends initialization with a failure report and leaves all fields
        // unchanged.
        if (!(context instanceof Activity)) {
            initializationCompleteCallback.onInitializationFailed("Sample SDK requires an Activity context to initialize");
            return;
        }

        // Collects the unit id of each rewarded configuration and ignores other formats, e.g. one
        // banner plus one rewarded configuration yields a list of one; a missing key still adds a
        // null entry.
        List<String> configurationList = new ArrayList<>();
        for (MediationConfiguration configuration : mediationConfigurations) {
            if (configuration.getFormat() == AdFormat.REWARDED) {
                configurationList.add(
                        configuration.getServerParameters().getString(SAMPLE_AD_UNIT_KEY));
            }
        }
        // Only the list's emptiness decides the outcome; the collected ids are not used further.
        if (configurationList.isEmpty()) {
            initializationCompleteCallback.onInitializationFailed("Sample SDK requires an Activity context to initialize");
            return;
        }
        mInitializationCompleteCallback = initializationCompleteCallback;
        mInitializationCompleteCallback.onInitializationSucceeded();
    }

    @Override
    public void loadRewardedAd(@NonNull MediationRewardedAdConfiguration mediationRewardedAdConfiguration,
                               @NonNull MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> mediationAdLoadCallback) {

        // Held in a field that the asynchronous callback below reads, so results go to the most
        // recently stored caller.
        mMediationAdLoadCallback = mediationAdLoadCallback;
        Bundle serverParameters = mediationRewardedAdConfiguration.getServerParameters();
        String adUnitId = serverParameters.getString(SAMPLE_AD_UNIT_KEY);
        RewardedAd.load(mediationRewardedAdConfiguration.getContext(), adUnitId, new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                super.onAdLoaded(rewardedAd);
                mRewardedAd = rewardedAd;
                // onSuccess receives this adapter as the MediationRewardedAd, and the callback it
                // returns is what showAd reports through.
                mMediationRewardedAdCallback = mMediationAdLoadCallback.onSuccess(CEAdReward.this);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // Clearing the ad makes a later showAd a no-op instead of showing an earlier ad.
                mRewardedAd = null;
                mMediationAdLoadCallback.onFailure(loadAdError);
            }
        });
    }

    @Override
    public void showAd(@NonNull Context context) {
        // Without a loaded ad nothing is shown and no callback is fired.
        if (mRewardedAd != null) {
            // Registered before show so that opening, impression, dismissal and show failures are
            // all forwarded.
            mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    mMediationRewardedAdCallback.onAdClosed();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    mMediationRewardedAdCallback.onAdFailedToShow(adError);
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                    mMediationRewardedAdCallback.reportAdImpression();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent();
                    // Opening is reported first, then the start of the video.
                    mMediationRewardedAdCallback.onAdOpened();
                    mMediationRewardedAdCallback.onVideoStart();
                }
            });

            // Casts the context, so a non-Activity context here throws ClassCastException.
            mRewardedAd.show((Activity) context, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                    // Video completion is reported before the reward is granted.
                    mMediationRewardedAdCallback.onVideoComplete();
                    mMediationRewardedAdCallback.onUserEarnedReward(rewardItem);
                }
            });
        }

    }

    @NonNull
    @Override
    public VersionInfo getSDKVersionInfo() {
        // Reports the same version triple as getVersionInfo.
        return new VersionInfo(19, 7, 0);
    }

    @NonNull
    @Override
    public VersionInfo getVersionInfo() {
        return new VersionInfo(19, 7, 0);
    }

}
