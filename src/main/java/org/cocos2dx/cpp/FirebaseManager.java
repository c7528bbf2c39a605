/*
 * Static wrapper around one FirebaseAnalytics instance. initFirebase must run before any log
 * method, since each one calls the stored instance directly.
 */
package org.cocos2dx.cpp;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseManager {
    private static FirebaseAnalytics mFirebaseAnalytics = null;

    public static void initFirebase(Context context) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    public static void logFBAdLoadEvent(String event, String adFormat) {
        Bundle params = new Bundle();
        params.putString("ad_format", adFormat);
        mFirebaseAnalytics.logEvent(event, params);
    }

    /**
     * Revenue goes out as an "ad_impression" event, with the amount under "value" and the currency
     * always USD.
     */
    public static void logAdRevenue(double revenue) {
        Bundle params = new Bundle();
        params.putDouble("value", revenue);
        params.putString("currency", "USD");
        mFirebaseAnalytics.logEvent("ad_impression", params);
    }

    /**
     * Logs the event with no parameters.
     */
    public static void logNullParamEvent(String event) {
        mFirebaseAnalytics.logEvent(event, null);
    }
}
