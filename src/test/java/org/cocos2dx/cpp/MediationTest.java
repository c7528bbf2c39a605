/*
 * Plays the mediation host for the two custom events: it creates CEAdInterstitial and CEAdReward
 * itself and calls them with listeners and callbacks that write the name of each event into
 * mHeard, so each test compares one ordered list. The interstitial is requested, shown and
 * destroyed; the rewarded adapter is initialized, loaded and shown. The failure test feeds bad
 * input to initialize and removes the network before loading. Each test starts the app first,
 * since the custom events need its activity.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;
import com.google.android.gms.ads.rewarded.RewardItem;

import org.cocos2dx.cpp.admob.CEAdInterstitial;
import org.cocos2dx.cpp.admob.CEAdReward;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

// The test does the mediation host's part: it creates the custom events and calls them with its own listeners
public class MediationTest extends GameTest {
    /**
     * JUnit makes a new instance for each test, so the list starts empty every time.
     */
    private final List<String> mHeard = new ArrayList<>();

    @Before
    public void start() {
        startApp();
    }

    private void goOffline() {
        // The custom events report a load without a network as "No network connection".
        shadowOf((ConnectivityManager) mApp.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private final CustomEventInterstitialListener mInterstitialListener = new CustomEventInterstitialListener() {
        public void onAdLoaded() { mHeard.add("loaded"); }
        public void onAdFailedToLoad(AdError adError) { mHeard.add("failed: " + adError.getMessage()); }
        public void onAdOpened() { mHeard.add("opened"); }
        public void onAdClosed() { mHeard.add("closed"); }
    };

    private final InitializationCompleteCallback mInitCallback = new InitializationCompleteCallback() {
        public void onInitializationSucceeded() { mHeard.add("initialized"); }
        public void onInitializationFailed(String error) { mHeard.add("initialization failed"); }
    };

    private final MediationRewardedAdCallback mRewardedCallback = new MediationRewardedAdCallback() {
        public void onAdOpened() { mHeard.add("opened"); }
        public void onVideoStart() { mHeard.add("video start"); }
        public void reportAdImpression() { mHeard.add("impression"); }
        public void onVideoComplete() { mHeard.add("video complete"); }
        public void onUserEarnedReward(RewardItem rewardItem) { mHeard.add("reward"); }
        public void onAdClosed() { mHeard.add("closed"); }
        public void onAdFailedToShow(AdError adError) { mHeard.add("failed to show"); }
    };

    /**
     * The callback returned from onSuccess is the one the loaded ad reports its show events to,
     * which is how the show events reach mHeard.
     */
    private final MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> mRewardedLoad =
            new MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback>() {
                public MediationRewardedAdCallback onSuccess(MediationRewardedAd ad) {
                    mHeard.add("loaded");
                    return mRewardedCallback;
                }

                public void onFailure(AdError adError) { mHeard.add("failed: " + adError.getMessage()); }
            };

    /**
     * The unit id is passed as the "parameter" server value, the key the rewarded adapter reads
     * for both initialize and load.
     */
    private static Bundle unit() {
        Bundle serverParameters = new Bundle();
        serverParameters.putString("parameter", "YOUR_MEDIATION_REWARDED_UNIT_ID");
        return serverParameters;
    }

    @Test
    public void interstitialCustomEventLoadsAndShows() {
        CEAdInterstitial interstitial = new CEAdInterstitial();
        interstitial.requestInterstitialAd(mApp, mInterstitialListener, "YOUR_MEDIATION_UNIT_ID", null, null);
        idle();
        interstitial.showInterstitial();
        idle();
        interstitial.onDestroy();
        // After onDestroy a second show reports nothing, so the list holds one open and one close
        // only.
        interstitial.showInterstitial();
        idle();
        assertEquals(Arrays.asList("loaded", "opened", "closed"), mHeard);
    }

    @Test
    public void rewardedAdapterInitializesLoadsAndShows() {
        CEAdReward adapter = new CEAdReward();
        adapter.initialize(mApp, mInitCallback, Arrays.asList(new MediationConfiguration(AdFormat.REWARDED, unit())));
        adapter.loadRewardedAd(new MediationRewardedAdConfiguration(mApp, unit()), mRewardedLoad);
        idle();
        adapter.showAd(mApp);
        idle();
        // A full rewarded show reports in this order: opened, video start, impression, video
        // complete, reward and closed.
        assertEquals(Arrays.asList("initialized", "loaded", "opened", "video start", "impression", "video complete",
                "reward", "closed"), mHeard);
    }

    @Test
    public void customEventsFailWithoutActivityConfigurationOrNetwork() {
        CEAdReward adapter = new CEAdReward();
        // An application context instead of an activity fails initialization, as does an empty
        // configuration list on the next line.
        adapter.initialize(mApp.getApplicationContext(), mInitCallback,
                Arrays.asList(new MediationConfiguration(AdFormat.REWARDED, unit())));
        adapter.initialize(mApp, mInitCallback, Collections.<MediationConfiguration>emptyList());
        goOffline();
        adapter.loadRewardedAd(new MediationRewardedAdConfiguration(mApp, unit()), mRewardedLoad);
        new CEAdInterstitial().requestInterstitialAd(mApp, mInterstitialListener, "YOUR_MEDIATION_UNIT_ID", null, null);
        idle();
        // Both loads, made offline, fail with the same message, rewarded first, in the order they
        // were asked.
        assertEquals(Arrays.asList("initialization failed", "initialization failed", "failed: No network connection",
                "failed: No network connection"), mHeard);
    }
}
