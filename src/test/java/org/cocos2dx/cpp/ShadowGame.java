/*
 * Replaces the native static callbacks of AdmobManager under Robolectric and writes each call's
 * name into HEARD in call order, so tests can compare exactly what the game was told. The paid
 * event also appends its revenue through Java's double-to-text conversion, for example 0.0025
 * gives "onAdPaidEvent 0.0025".
 */
package org.cocos2dx.cpp;

import org.cocos2dx.cpp.admob.AdmobManager;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

// Stands for the game's C++ side: records each native callback of AdmobManager that the game hears.
@Implements(AdmobManager.class)
public class ShadowGame {
    /**
     * Shared by all tests; GameTest clears it before each one.
     */
    public static final List<String> HEARD = new ArrayList<>();

    @Implementation
    protected static void onAdMobInitialized() { HEARD.add("onAdMobInitialized"); }

    @Implementation
    protected static void onBannerAdLoaded() { HEARD.add("onBannerAdLoaded"); }

    @Implementation
    protected static void onFullAdClosed() { HEARD.add("onFullAdClosed"); }

    @Implementation
    protected static void onRewardAdLoaded() { HEARD.add("onRewardAdLoaded"); }

    @Implementation
    protected static void onRewardAdLoadFailed() { HEARD.add("onRewardAdLoadFailed"); }

    @Implementation
    protected static void onRewardAdCanceled() { HEARD.add("onRewardAdCanceled"); }

    @Implementation
    protected static void onRewardAdViewed() { HEARD.add("onRewardAdViewed"); }

    @Implementation
    protected static void onOpenAdLoaded() { HEARD.add("onOpenAdLoaded"); }

    @Implementation
    protected static void onOpenAdClosed() { HEARD.add("onOpenAdClosed"); }

    @Implementation
    protected static void onAdPaidEvent(double revenue) { HEARD.add("onAdPaidEvent " + revenue); }
}
