// Stand-in for the Google Mobile Ads SDK (AdMob, an ad service, not rebuilt here): only what this project calls.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        StandInAd.MAIN.post(new Runnable() {
            @Override
            public void run() {
                // Empty status; the SDK's lists adapters.
                listener.onInitializationComplete(new InitializationStatus() {});
            }
        });
    }
}
