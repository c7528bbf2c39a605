/*
 * Drives AdmobManager in a started app under Robolectric and checks three records: the native
 * callbacks the game heard in ShadowGame.HEARD, the Firebase events read back from the log, and
 * the packages Adjust queued. idle runs the posted main-thread work between steps, so calls made
 * without it in between happen before any load or show result. The RewardedAd class used here has
 * a static sUserClosesEarly switch that makes a shown rewarded ad close before its reward.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.google.android.gms.ads.rewarded.RewardedAd;

import org.cocos2dx.cpp.admob.AdmobManager;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// The game drives the ad layer through AdmobManager after the app's start
public class AdsTest extends GameTest {
    @After
    public void watchToTheEnd() {
        // The switch is static, so a test that sets it must not leave it set for the next test.
        RewardedAd.sUserClosesEarly = false;
    }

    // The Firebase events of one kind, each with its ad format
    private static List<String> funnel(String events) {
        List<String> found = new ArrayList<>();
        // Matches only bundles whose sole key is ad_format, so "logEvent ad_request
        // Bundle[{ad_format=Banner}]" gives "ad_request Banner", while ad_impression with its
        // value and currency is skipped; events is a regex alternation.
        Matcher m = Pattern.compile("logEvent (" + events + ") Bundle\\[\\{ad_format=([^}]*)\\}").matcher(logged("FirebaseAnalytics"));
        while (m.find()) {
            found.add(m.group(1) + " " + m.group(2));
        }
        return found;
    }

    @Test
    public void interstitialShownTwiceClosesFailsTheSecondAndLoadsAgain() {
        startApp();
        AdmobManager.loadFullAd();
        idle();
        assertTrue(AdmobManager.isFullAdLoaded());
        AdmobManager.showFullAd();
        AdmobManager.showFullAd();
        idle();
        assertEquals(2, Collections.frequency(ShadowGame.HEARD, "onFullAdClosed"));
        assertEquals(Arrays.asList("ad_request Interstitial", "ad_load_success Interstitial", "ad_should_show Interstitial",
                "ad_request Interstitial", "ad_isnot_ready Interstitial", "ad_load_success Interstitial"), funnel("ad_\\w+"));
        assertTrue(AdmobManager.isFullAdLoaded());
    }

    @Test
    public void rewardedAdTellsTheGameWhetherTheRewardWasEarned() {
        startApp();
        AdmobManager.loadRewardAd();
        idle();
        AdmobManager.showRewardAd();
        idle();
        RewardedAd.sUserClosesEarly = true;
        AdmobManager.showRewardAd();
        idle();
        RewardedAd.sUserClosesEarly = false;
        AdmobManager.showRewardAd();
        AdmobManager.showRewardAd();
        idle();
        assertEquals(Arrays.asList("onAdMobInitialized", "onRewardAdLoaded", "onAdPaidEvent 0.0025", "onRewardAdViewed",
                "onRewardAdLoaded", "onAdPaidEvent 0.0025", "onRewardAdCanceled", "onRewardAdLoaded",
                "onAdPaidEvent 0.0025", "onRewardAdViewed", "onRewardAdCanceled", "onRewardAdLoaded", "onRewardAdLoaded"),
                ShadowGame.HEARD);
    }

    @Test
    public void openAdsRotateThroughTheirThreeUnitIds() {
        startApp();
        AdmobManager.loadOpenAd();
        idle();
        for (int i = 0; i < 3; i++) {
            assertTrue(AdmobManager.isOpenAdLoaded());
            AdmobManager.showOpenAd();
            idle();
        }
        // One load at the start plus one reload after each of three shows gives four loads and
        // three closes.
        assertEquals(Collections.frequency(ShadowGame.HEARD, "onOpenAdLoaded"), 4);
        assertEquals(Collections.frequency(ShadowGame.HEARD, "onOpenAdClosed"), 3);
        assertTrue(logged("FirebaseAnalytics").contains("logEvent adsplash_show_success null"));
        // The unit ids logged under "Ads" end in 1 to 3; the first match is the initial load and
        // each later load must take the next id, wrapping 3 to 1 through id % 3 + 1 (start 2
        // expects 3, 1, 2).
        Matcher m = Pattern.compile("YOUR_APP_OPEN_AD_UNIT_ID_(\\d)").matcher(logged("Ads"));
        m.find();
        for (int id = Integer.parseInt(m.group(1)), i = 0; i < 3; i++) {
            m.find();
            id = id % 3 + 1;
            assertEquals(id, Integer.parseInt(m.group(1)));
        }
    }

    @Test
    public void bannerLoadsAsWideAsTheWindowAndShowsOnRequest() {
        startApp();
        // No banner yet, so the height is 0.
        assertEquals(0f, AdmobManager.getBannerAdHeight(), 0f);
        AdmobManager.setWinWidth(320);
        AdmobManager.loadBannerAd();
        idle();
        assertEquals(Arrays.asList("onAdMobInitialized", "onBannerAdLoaded"), ShadowGame.HEARD);
        assertTrue(AdmobManager.isBannerLoaded());
        // 320 px at Robolectric's default density of 1.0 is 320 dp, which the SDK stub in use here
        // answers with a 50 dp high banner, that is 50 px.
        assertEquals(50f, AdmobManager.getBannerAdHeight(), 0f);
        assertFalse(AdmobManager.isBannerAdVisible());
        AdmobManager.showBannerAd(true);
        idle();
        assertTrue(AdmobManager.isBannerAdVisible());
        AdmobManager.showBannerAd(false);
        idle();
        assertFalse(AdmobManager.isBannerAdVisible());
    }

    @Test
    public void adsAskedTogetherLoadOneAtATimeInTheOrderAsked() {
        startApp();
        AdmobManager.loadFullAd();
        AdmobManager.loadRewardAd();
        AdmobManager.loadBannerAd();
        AdmobManager.loadOpenAd();
        // Right after the calls only the interstitial is loading; the other three wait in
        // AdmobManager's queue and load in the order asked as each success passes the turn.
        assertFalse(AdmobManager.isRewardAdLoading() || AdmobManager.isBannerAdLoading() || AdmobManager.isOpenAdLoading());
        idle();
        assertEquals(Arrays.asList("ad_request Interstitial", "ad_load_success Interstitial", "ad_request Rewarded",
                "ad_load_success Rewarded", "ad_request Banner", "ad_load_success Banner", "ad_request App open",
                "ad_load_success App open"), funnel("ad_request|ad_load_success"));
    }

    @Test
    public void offlineEachFormatIsTriedThreeTimesThenGivenUp() {
        startApp();
        Context context = mApp;
        // With no active network every load fails at once.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AdmobManager.loadRewardAd();
        AdmobManager.loadFullAd();
        idle();
        // A failed format goes back to the end of the queue, so the two formats alternate until
        // each has failed three times and been given up.
        assertEquals(Arrays.asList("ad_load_failed Rewarded", "ad_load_failed Interstitial", "ad_load_failed Rewarded",
                "ad_load_failed Interstitial", "ad_load_failed Rewarded", "ad_load_failed Interstitial"), funnel("ad_load_failed"));
        assertEquals(3, Collections.frequency(ShadowGame.HEARD, "onRewardAdLoadFailed"));
        assertFalse(AdmobManager.isRewardAdLoading() || AdmobManager.isFullAdLoading());
    }

    @Test
    public void listedDeviceGetsNoAds() {
        // The test expects this model to be refused: no ad loads and not even an ad_request event
        // reaches Firebase.
        ShadowBuild.setDevice("RMX2189");
        startApp();
        AdmobManager.loadFullAd();
        AdmobManager.loadRewardAd();
        AdmobManager.loadOpenAd();
        AdmobManager.loadBannerAd();
        idle();
        assertFalse(AdmobManager.isFullAdLoaded() || AdmobManager.isRewardAdLoaded() || AdmobManager.isOpenAdLoaded()
                || AdmobManager.isBannerLoaded());
        assertEquals("", logged("FirebaseAnalytics"));
    }

    @Test
    public void paidEventsReachAdjustFirebaseAndTheGame() throws Exception {
        startApp();
        AdmobManager.loadRewardAd();
        idle();
        AdmobManager.showRewardAd();
        // Adjust is offline, so its packages are only queued and logged; adjustQueued waits for
        // them in that log.
        AdmobManager.trackAdTotalRevenue(1.5);
        AdmobManager.trackAdPercentRevenue("pct001", 0.5);
        idle();
        assertTrue(ShadowGame.HEARD.contains("onAdPaidEvent 0.0025"));
        assertTrue(logged("FirebaseAnalytics").contains("logEvent ad_impression Bundle[{value=0.0025, currency=USD}]"));
        assertTrue(adjustQueued("Path: +/ad_revenue.*currency +USD.*revenue +0\\.0025.*source +admob_sdk"));
        // Besides the ad_revenue package, each paid event and each trackAd call sends an Adjust
        // event whose Revenue is printed with six decimals, 0.0025 as 0.002500;
        // trackAdPercentRevenue uses the token it is given.
        assertTrue(adjustQueued("Path: +/event.*event_token +jqw724.*partner_params +\\{\"Revenue\":\"0\\.002500\"\\}"));
        assertTrue(adjustQueued("event_token +37u56q.*partner_params +\\{\"Revenue\":\"1\\.500000\"\\}"));
        assertTrue(adjustQueued("event_token +pct001.*partner_params +\\{\"Revenue\":\"0\\.500000\"\\}"));
    }
}
