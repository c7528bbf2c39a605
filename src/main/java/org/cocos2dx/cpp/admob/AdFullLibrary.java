/*
 * Loads, shows and reports revenue for one AdMob interstitial ad, running SDK calls on the
 * activity's UI thread and sending game-side notices on its GL thread. loadFullAd checks device
 * support and whether another ad type is loading, then requestFullAd marks the status as loading
 * and starts the SDK load with FullAdLoadListener. A successful load stores the ad, attaches the
 * show and paid listeners and sets the status to loaded, which showFullAd requires. The show
 * listener clears the ad once it is shown or fails to show. initAdFullLib must run first, because
 * loadFullAd, requestFullAd and showFullAd dereference the stored activity.
 */
package org.cocos2dx.cpp.admob;

import androidx.annotation.NonNull;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import org.cocos2dx.cpp.FirebaseManager;
import org.cocos2dx.cpp.FunctionLibrary;
import org.cocos2dx.lib.Cocos2dxActivity;

public class AdFullLibrary {
    /**
     * Set by initAdFullLib and null until then, so the load and show methods throw a
     * NullPointerException if called earlier.
     */
    private Cocos2dxActivity mActivity = null;
    /**
     * Copied from AdmobManager.isSupportAdDevice at init; when false, loadFullAd and showFullAd
     * return without doing anything.
     */
    private boolean mIsAdmobSupport = true;
    private InterstitialAd mInterstitialAd = null;
    /**
     * Goes from Unload to Loading in requestFullAd, from Loading to Loaded in onAdLoaded, and back
     * to Unload after a failed load, a show or a failed show.
     */
    private AdLoadStatus mFullAdLoadStatus = AdLoadStatus.als_Unload;
    private FullAdLoadListener mFullAdLoadListener = new FullAdLoadListener();
    private FullAdShowListener mFullAdShowListener = new FullAdShowListener();
    private FullAdPaidListener mFullAdPaidListener = new FullAdPaidListener();

    private static String mFullAdId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    /**
     * Counts consecutive load failures; reset to zero by a successful load or when it reaches
     * MAX_FULL_REQUEST_FAIL_TIMES.
     */
    private int mFullTotalFailTimes = 0;
    public static int MAX_FULL_REQUEST_FAIL_TIMES = 3;


    public void initAdFullLib(Cocos2dxActivity activity) {
        mActivity = activity;
        mIsAdmobSupport = AdmobManager.isSupportAdDevice();
    }

    public boolean  isFullAdLoaded() {
        return mFullAdLoadStatus == AdLoadStatus.als_Loaded;
    }

    public boolean isFullAdLoading() {
        return mFullAdLoadStatus == AdLoadStatus.als_Loading;
    }

    public void loadFullAd() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!mIsAdmobSupport) {
                    return;
                }
                // Only one ad type loads at a time: while a reward, banner or open ad is loading,
                // the request is handed to AdmobManager under "FullAd" instead of starting now.
                if (AdmobManager.isRewardAdLoading() || AdmobManager.isBannerAdLoading() || AdmobManager.isOpenAdLoading()) {
                    AdmobManager.addRequestAd("FullAd");
                    return;
                }
                // Any existing ad or non-Unload status blocks a new request; when the ad is
                // already loaded, loadNextAd is still called so AdmobManager can move on.
                if (mInterstitialAd != null || mFullAdLoadStatus != AdLoadStatus.als_Unload) {
                    FunctionLibrary.PrintLogI(String.format("Full Ad was loading or loaded: %s", mFullAdLoadStatus.toString()));
                    if (isFullAdLoaded()) {
                        AdmobManager.loadNextAd();
                    }
                    return;
                }
                requestFullAd();
            }
        });
    }

    /**
     * Starts the SDK load directly, skipping the support, busy and already-loaded checks of
     * loadFullAd; the result arrives in mFullAdLoadListener.
     */
    public void requestFullAd() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FirebaseManager.logFBAdLoadEvent("ad_request", "Interstitial");
                try {
                    FunctionLibrary.PrintLogI("Full Ad Start to load");
                    // Set before InterstitialAd.load so that isFullAdLoading already reports true
                    // to the other ad types while this load is in flight.
                    mFullAdLoadStatus = AdLoadStatus.als_Loading;
                    AdRequest adRequest = new AdRequest.Builder().build();
                    InterstitialAd.load(mActivity, mFullAdId, adRequest, mFullAdLoadListener);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void showFullAd() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The ad is shown only when the object exists and the status is Loaded; in any
                // other case the call is dropped silently.
                if (!mIsAdmobSupport || mInterstitialAd == null) {
                    return;
                }
                if (!isFullAdLoaded()) {
                    return;
                }
                try {
                    mInterstitialAd.show(mActivity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    class FullAdLoadListener extends InterstitialAdLoadCallback {
        @Override
        public void onAdLoaded(InterstitialAd interstitialAd) {
            FunctionLibrary.PrintLogI("Full Ad load listener: Full Ad load Success");
            FirebaseManager.logFBAdLoadEvent("ad_load_success", "Interstitial");
            mFullTotalFailTimes = 0;
            mInterstitialAd = interstitialAd;
            mFullAdLoadStatus = AdLoadStatus.als_Loaded;
            // Each loaded ad is a new object, so the show and paid listeners must be attached here
            // for dismissal, show and revenue events to reach this class.
            mInterstitialAd.setFullScreenContentCallback(mFullAdShowListener);
            mInterstitialAd.setOnPaidEventListener(mFullAdPaidListener);
            AdmobManager.loadNextAd();
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            FirebaseManager.logFBAdLoadEvent("ad_load_failed", "Interstitial");
            FunctionLibrary.PrintLogE("Full load listener:  FullAd load failed: "+loadAdError.getMessage());
            mFullTotalFailTimes++;
            FunctionLibrary.PrintLogI(String.format("Full Ad load failed total times: %d", mFullTotalFailTimes));
            mInterstitialAd = null;
            mFullAdLoadStatus = AdLoadStatus.als_Unload;
            // With a limit of 3, the first and second failures requeue "FullAd"; the third logs,
            // resets the count to zero and calls loadNextAd instead of retrying.
            if (mFullTotalFailTimes < MAX_FULL_REQUEST_FAIL_TIMES) {
                AdmobManager.addRequestAd("FullAd");
            }
            else {
                FunctionLibrary.PrintLogI("Full Ad load failed too many times. Stop to continue load Full Ad");
                mFullTotalFailTimes = 0;
                AdmobManager.loadNextAd();
            }
        }
    }

    class FullAdPaidListener implements OnPaidEventListener {
        @Override
        public void onPaidEvent(@NonNull AdValue adValue) {
            AdjustAdRevenue revenue = new AdjustAdRevenue("admob_sdk");
            // Converts micro-units to currency units, e.g. 2500 micros becomes 2500 / 1000000 =
            // 0.0025.
            Double revenueDouble = adValue.getValueMicros() / 1000000d;
            revenue.setRevenue(revenueDouble, adValue.getCurrencyCode());
            Adjust.trackAdRevenue(revenue);
            FunctionLibrary.PrintLogI(String.format("full onPaidEvent: %f %s", revenueDouble, adValue.getCurrencyCode()));
            FirebaseManager.logAdRevenue(revenueDouble);
            AdmobManager.trackAdRevenue(revenueDouble);
            // Only the game-side notice is posted to the GL thread; Adjust, Firebase and
            // AdmobManager tracking run on the callback's own thread.
            mActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    AdmobManager.onAdPaidEvent(revenueDouble);
                }
            });
        }
    }

    class FullAdShowListener extends FullScreenContentCallback {
        @Override
        public void onAdDismissedFullScreenContent() {
            // The closed notice goes to the GL thread, where the game code runs.
            mActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    AdmobManager.onFullAdClosed();
                }
            });
            // Queue the next full ad request
            AdmobManager.addRequestAd("FullAd");
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            FirebaseManager.logFBAdLoadEvent("ad_isnot_ready", "Interstitial");
            FunctionLibrary.PrintLogE("Full Ad failed to show: "+adError.getMessage());
            // Clearing the ad and status lets a later loadFullAd request again, and the game still
            // gets the same closed notice as after a normal dismissal.
            mInterstitialAd = null;
            mFullAdLoadStatus = AdLoadStatus.als_Unload;
            mActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    AdmobManager.onFullAdClosed();
                }
            });
        }

        @Override
        public void onAdShowedFullScreenContent () {
            FirebaseManager.logFBAdLoadEvent("ad_should_show", "Interstitial");
            // Clearing at show time makes isFullAdLoaded false while the ad is on screen, so
            // showFullAd cannot show the same ad twice.
            mInterstitialAd = null;
            mFullAdLoadStatus = AdLoadStatus.als_Unload;
        }
    }
}
