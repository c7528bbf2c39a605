/*
 * Loads, shows and reports revenue for an AdMob app-open ad in portrait orientation, rotating
 * through three ad unit ids, with SDK calls on the activity's UI thread and game-side notices on
 * its GL thread. loadOpenAd checks device support and whether another ad type is loading before
 * requestOpenAd picks the next id and starts the load. A successful load stores the ad, attaches
 * the show and paid listeners, sets the status to loaded and tells the game on the GL thread. The
 * show listener clears the ad once shown or failed. initAdOpenLib must run first, because
 * loadOpenAd, requestOpenAd and showOpenAd dereference the stored activity.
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
import com.google.android.gms.ads.appopen.AppOpenAd;

import org.cocos2dx.cpp.FirebaseManager;
import org.cocos2dx.cpp.FunctionLibrary;
import org.cocos2dx.lib.Cocos2dxActivity;

public class AdOpenLibrary {
    private Cocos2dxActivity mActivity = null;
    /**
     * Copied from AdmobManager.isSupportAdDevice at init; when false, loadOpenAd and showOpenAd
     * return without doing anything.
     */
    private boolean mIsAdmobSupport = true;
    private AppOpenAd mOpenAd = null;
    /**
     * Goes from Unload to Loading in requestOpenAd, to Loaded in onAdLoaded, and back to Unload
     * after a failed load, a show or a failed show.
     */
    private AdLoadStatus mOpenAdLoadStatus = AdLoadStatus.als_Unload;
    private OpenAdLoadListener mAdOpenLoadListener = new OpenAdLoadListener();
    private OpenAdShowListener mAdOpenShowListener = new OpenAdShowListener();
    private OpenAdPaidListener mOpenAdPaidListener = new OpenAdPaidListener();
    private int mOpenTotalFailTimes = 0;
    public static int MAX_OPEN_TOTAL_FAIL_TIMES = 3;

    /**
     * Three ad unit ids; each requestOpenAd call uses the next one in turn.
     */
    private static String[] mOpenAdIds = {
            "YOUR_APP_OPEN_AD_UNIT_ID_1",
            "YOUR_APP_OPEN_AD_UNIT_ID_2",
            "YOUR_APP_OPEN_AD_UNIT_ID_3",
    };
    /**
     * Static, so the rotation position is shared across instances; starting at 2 makes the first
     * request wrap to index 0, then 1, 2, 0 and so on.
     */
    private static int mOpenAdIdx = 2;

    public void initAdOpenLib(Cocos2dxActivity activity) {
        mActivity = activity;
        mIsAdmobSupport = AdmobManager.isSupportAdDevice();
    }

    public boolean isOpenAdLoaded() {
        return mOpenAdLoadStatus == AdLoadStatus.als_Loaded;
    }

    public boolean isOpenAdLoading() {
        return mOpenAdLoadStatus == AdLoadStatus.als_Loading;
    }

    public void loadOpenAd() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!mIsAdmobSupport) {
                    return;
                }
                // Only one ad type loads at a time: while a reward, full or banner ad is loading,
                // the request is queued in AdmobManager under "OpenAd".
                if (AdmobManager.isRewardAdLoading() || AdmobManager.isFullAdLoading() || AdmobManager.isBannerAdLoading()) {
                    AdmobManager.addRequestAd("OpenAd");
                    return;
                }
                // Any existing ad or non-Unload status blocks a new request; when already loaded,
                // loadNextAd is still called so AdmobManager can move on.
                if (mOpenAd != null || mOpenAdLoadStatus != AdLoadStatus.als_Unload) {
                    FunctionLibrary.PrintLogI(String.format("Open Ad was loading or loaded: %s", mOpenAdLoadStatus.toString()));
                    if (isOpenAdLoaded()) {
                        AdmobManager.loadNextAd();
                    }
                    return;
                }
                requestOpenAd();
            }
        });
    }

    public void requestOpenAd() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FirebaseManager.logFBAdLoadEvent("ad_request", "App open");
                // Rotate through the open ad unit ids on each request
                mOpenAdIdx++;
                // The bound 2 is the last index of mOpenAdIds; changing the array size requires
                // changing this bound too.
                if (mOpenAdIdx > 2) mOpenAdIdx = 0;
                try {
                    FunctionLibrary.PrintLogI("Open Ad Start to load");
                    // Set before AppOpenAd.load so isOpenAdLoading reports true to the other ad
                    // types during the load.
                    mOpenAdLoadStatus = AdLoadStatus.als_Loading;
                    AdRequest request = new AdRequest.Builder().build();
                    String openId = mOpenAdIds[mOpenAdIdx];
                    AppOpenAd.load(mActivity, openId, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, mAdOpenLoadListener);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void showOpenAd() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!mIsAdmobSupport || mOpenAd == null) {
                    return;
                }
                // The ad is shown only when the object exists and the status is Loaded; otherwise
                // the call is dropped silently.
                if (!isOpenAdLoaded()) {
                    return;
                }
                try {
                    mOpenAd.show(mActivity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    class OpenAdLoadListener extends AppOpenAd.AppOpenAdLoadCallback {
        @Override
        public void onAdLoaded(AppOpenAd appOpenAd) {
            FirebaseManager.logFBAdLoadEvent("ad_load_success", "App open");
            FunctionLibrary.PrintLogI("Open load listener: Open Ad load Success");
            mOpenTotalFailTimes = 0;
            mOpenAd = appOpenAd;
            mOpenAdLoadStatus = AdLoadStatus.als_Loaded;
            // Each loaded ad is a new object, so its show and paid listeners must be attached
            // before it can be shown.
            mOpenAd.setFullScreenContentCallback(mAdOpenShowListener);
            mOpenAd.setOnPaidEventListener(mOpenAdPaidListener);
            AdmobManager.loadNextAd();
            // Unlike the interstitial, a successful load also notifies the game, on the GL thread,
            // after AdmobManager has been told to load the next ad.
            mActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    AdmobManager.onOpenAdLoaded();
                }
            });
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            FirebaseManager.logFBAdLoadEvent("ad_load_failed", "App open");
            FunctionLibrary.PrintLogE("Open Ad load listener: Open Ad load failed: " + loadAdError.getMessage());
            mOpenTotalFailTimes++;
            FunctionLibrary.PrintLogI(String.format("Open Ad load failed total times: %d", mOpenTotalFailTimes));
            mOpenAd = null;
            mOpenAdLoadStatus = AdLoadStatus.als_Unload;
            // With a limit of 3, the first two failures requeue "OpenAd"; the third logs, resets
            // the count to zero and calls loadNextAd instead.
            if (mOpenTotalFailTimes < MAX_OPEN_TOTAL_FAIL_TIMES) {
                AdmobManager.addRequestAd(("OpenAd"));
            }
            else {
                FunctionLibrary.PrintLogI("Open Ad load failed too many times. Stop to continue load Open Ad");
                mOpenTotalFailTimes = 0;
                AdmobManager.loadNextAd();
            }
        }
    }

    class OpenAdShowListener extends FullScreenContentCallback {
        @Override
        public void onAdDismissedFullScreenContent() {
            mActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    AdmobManager.onOpenAdClosed();
                }
            });
            // Queues a replacement once the shown ad is dismissed, after posting the closed
            // notice.
            AdmobManager.addRequestAd("OpenAd");
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            FirebaseManager.logFBAdLoadEvent("ad_isnot_ready", "App open");
            // Clearing the ad and status lets a later loadOpenAd request again, and the game still
            // receives the closed notice.
            mOpenAd = null;
            mOpenAdLoadStatus = AdLoadStatus.als_Unload;
            mActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    AdmobManager.onOpenAdClosed();
                }
            });
        }

        @Override
        public void onAdShowedFullScreenContent() {
            FirebaseManager.logFBAdLoadEvent("ad_should_show", "App open");
            // Clearing at show time makes isOpenAdLoaded false while the ad is on screen, so
            // showOpenAd cannot show the same ad twice.
            mOpenAd = null;
            mOpenAdLoadStatus = AdLoadStatus.als_Unload;
            FirebaseManager.logNullParamEvent("adsplash_show_success");
        }
    }

    class OpenAdPaidListener implements OnPaidEventListener{
        @Override
        public void onPaidEvent(@NonNull AdValue adValue) {
            AdjustAdRevenue revenue = new AdjustAdRevenue("admob_sdk");
            // Converts micro-units to currency units, e.g. 1500000 micros becomes 1.5.
            Double revenueDouble = adValue.getValueMicros() / 1000000d;
            revenue.setRevenue(revenueDouble, adValue.getCurrencyCode());
            Adjust.trackAdRevenue(revenue);
            FunctionLibrary.PrintLogI(String.format("open onPaidEvent: %f %s", revenueDouble, adValue.getCurrencyCode()));
            FirebaseManager.logAdRevenue(revenueDouble);
            // Revenue goes to Adjust, Firebase and AdmobManager only; no GL-thread paid notice is
            // posted for open ads.
            AdmobManager.trackAdRevenue(revenueDouble);
        }
    }
}
