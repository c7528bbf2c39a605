/*
 * Sets up analytics, attribution and ads when the Cocos2d-x activity starts, then forwards
 * lifecycle events to them. onCreate sets up Firebase and Adjust (verbose logging, sandbox
 * environment). It then adds a banner container over the game view, hands it to AdmobManager and
 * starts MobileAds, telling AdmobManager when that finishes. onResume and onPause call super
 * first, then Adjust and AdmobManager. onDestroy releases AdmobManager before super.
 */
package org.cocos2dx.cpp;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import org.cocos2dx.cpp.admob.AdmobManager;
import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {
    private static String mAdjustAppToken = "YOURAPPTOKEN";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FirebaseManager's log methods use the instance stored here, so it is set before the ad
        // setup below starts.
        FirebaseManager.initFirebase(this);

        AdjustConfig adjustConfig = new AdjustConfig(this, mAdjustAppToken, AdjustConfig.ENVIRONMENT_SANDBOX);
        adjustConfig.setLogLevel(LogLevel.VERBOSE);
        Adjust.onCreate(adjustConfig);

        FrameLayout bannerContainer = new FrameLayout(this);
        // The container is layered over the existing content; with full width, wrapped height and
        // bottom gravity it sits centered along the screen's bottom edge.
        addContentView(bannerContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        // AdmobManager receives the container before MobileAds.initialize, so it already holds it
        // when the completion callback runs.
        AdmobManager.initManager(this, bannerContainer);

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                AdmobManager.onAdMobInitComplete();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        Adjust.onResume();
        AdmobManager.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Adjust.onPause();
        AdmobManager.onPause();
    }

    @Override
    protected void onDestroy() {
        // Ad cleanup runs before super.onDestroy, while the activity is still alive.
        AdmobManager.onDestroy();
        super.onDestroy();
    }
}
