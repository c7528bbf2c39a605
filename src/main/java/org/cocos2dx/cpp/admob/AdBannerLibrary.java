/*
 * Manages one AdMob banner view inside the game's banner container. loadBannerAd checks device
 * support and the one-at-a-time ad queue kept by AdmobManager, then requestBannerAd builds a
 * hidden adaptive AdView and starts its load on the UI thread. The load listener moves
 * mBannerAdLoadStatus through Unload, Loading and Loaded, tells the game on the GL thread when the
 * banner is ready, and passes the turn to AdmobManager's next queued ad. Failed loads are put back
 * in that queue until MAX_BANNER_REQUEST_FAIL_TIMES failures in a row. initAdBannerLib must run
 * before any load or show, and setWinWidth before a request.
 */
package org.cocos2dx.cpp.admob;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;

import org.cocos2dx.cpp.FirebaseManager;
import org.cocos2dx.cpp.FunctionLibrary;
import org.cocos2dx.lib.Cocos2dxActivity;

public class AdBannerLibrary {
    /**
     * Set only by initAdBannerLib; every load and show method posts through it, so calling them
     * before init throws a NullPointerException.
     */
    private Cocos2dxActivity mActivity = null;
    private FrameLayout mBannerContainer = null;
    /**
     * Stays true until initAdBannerLib asks AdmobManager; when false, loadBannerAd and
     * showBannerAd return without doing anything.
     */
    private boolean mIsAdmobSupport = true;
    private AdView mAdView = null;
    private AdSize mAdSize = null;
    /**
     * Window width in pixels, 0 until setWinWidth; it is read when a request builds the ad size,
     * so a later change does not resize a banner already requested.
     */
    private int mWinWidth = 0;
    /**
     * Goes Unload to Loading in requestBannerAd, Loading to Loaded on success, and back to Unload
     * only on failure; nothing shown here resets Loaded.
     */
    private AdLoadStatus mBannerAdLoadStatus = AdLoadStatus.als_Unload;
    private BannerAdLoadListener mBannerAdLoadListener = new BannerAdLoadListener();
    private BannerAdPaidListener mBannerAdPaidListener = new BannerAdPaidListener();

    private static String mBannerAdId = "YOUR_BANNER_AD_UNIT_ID";
    /**
     * Failures in a row; reset to 0 on a success and again once the limit is reached, so the next
     * loadBannerAd gets a fresh set of tries.
     */
    private int mBannerTotalFailTimes = 0;
    public static int MAX_BANNER_REQUEST_FAIL_TIMES = 3;

    public void initAdBannerLib(Cocos2dxActivity activity, FrameLayout bannerContainer) {
        mActivity = activity;
        mBannerContainer = bannerContainer;
        mIsAdmobSupport = AdmobManager.isSupportAdDevice();
    }

    public void setWinWidth(int winWidth) {
        mWinWidth = winWidth;
    }

    public boolean isBannerLoaded() {
        return mBannerAdLoadStatus == AdLoadStatus.als_Loaded;
    }

    public boolean isBannerLoading() {
        return mBannerAdLoadStatus == AdLoadStatus.als_Loading;
    }

    public boolean isBannerAdVisible() {
        return mAdView != null && mAdView.getVisibility() == View.VISIBLE;
    }

    /**
     * Pixels from the adaptive size, scaled by screen density; 0 while the banner is unloaded,
     * loading or after a failure.
     */
    public float getAdHeight() {
        if (!isBannerLoaded()) {
            return 0f;
        }
        return mAdSize.getHeightInPixels(mActivity);
    }

    public void loadBannerAd() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!mIsAdmobSupport) {
                    return;
                }
                // Only one ad loads at a time: while another format loads, the banner is queued by
                // name and this call ends.
                if (AdmobManager.isRewardAdLoading() || AdmobManager.isFullAdLoading() || AdmobManager.isOpenAdLoading()) {
                    AdmobManager.addRequestAd("BannerAd");
                    return;
                }
                // mAdView is non-null exactly while Loading or Loaded, so both checks stop a
                // second view from being created.
                if (mAdView != null || mBannerAdLoadStatus != AdLoadStatus.als_Unload) {
                    FunctionLibrary.PrintLogI(String.format("Banner Ad was loading or loaded: %s", mBannerAdLoadStatus.toString()));
                    if (isBannerLoaded()) {
                        // A loaded banner needs no request, so the turn passes straight to the
                        // next queued ad; a banner still loading waits for its listener instead.
                        AdmobManager.loadNextAd();
                    }
                    return;
                }
                requestBannerAd();
            }
        });
    }

    /**
     * Always builds a new view and adds it to the container; the guards on support and an existing
     * view are in loadBannerAd.
     */
    public void requestBannerAd() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FirebaseManager.logFBAdLoadEvent("ad_request", "Banner");
                try {
                    FunctionLibrary.PrintLogI("Banner Ad Start to load");
                    // Set before building the view so a loadBannerAd that runs later on the UI
                    // thread sees Loading and does not start a second request.
                    mBannerAdLoadStatus = AdLoadStatus.als_Loading;
                    // The banner is as wide as the game's window
                    float density = mActivity.getResources().getDisplayMetrics().density;
                    // The SDK takes the width in dp: for example 1080 px at density 3.0 gives 360
                    // dp; the cast truncates any fraction.
                    mAdSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mActivity, (int) (mWinWidth / density));
                    mAdView = new AdView(mActivity);
                    mAdView.setAdUnitId(mBannerAdId);
                    mAdView.setAdSize(mAdSize);
                    mAdView.setAdListener(mBannerAdLoadListener);
                    mAdView.setOnPaidEventListener(mBannerAdPaidListener);
                    // Starts hidden, so isBannerAdVisible is false after loading until
                    // showBannerAd(true).
                    mAdView.setVisibility(View.GONE);
                    mBannerContainer.addView(mAdView);
                    mAdView.loadAd(new AdRequest.Builder().build());
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void showBannerAd(final boolean isShow) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!mIsAdmobSupport || mAdView == null) {
                    return;
                }
                mAdView.setVisibility(isShow ? View.VISIBLE : View.GONE);
            }
        });
    }

    class BannerAdLoadListener extends AdListener {
        @Override
        public void onAdLoaded() {
            FunctionLibrary.PrintLogI("Banner Ad load listener: Banner Ad load Success");
            FirebaseManager.logFBAdLoadEvent("ad_load_success", "Banner");
            mBannerTotalFailTimes = 0;
            mBannerAdLoadStatus = AdLoadStatus.als_Loaded;
            // Passes the turn on before telling the game, so the next queued format starts loading
            // as soon as the banner is in.
            AdmobManager.loadNextAd();
            // The game's native callback is posted to the Cocos2d-x GL thread, where the engine's
            // code runs.
            mActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    AdmobManager.onBannerAdLoaded();
                }
            });
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            FirebaseManager.logFBAdLoadEvent("ad_load_failed", "Banner");
            FunctionLibrary.PrintLogE("Banner Ad load listener: Banner Ad load failed: " + loadAdError.getMessage());
            mBannerTotalFailTimes++;
            FunctionLibrary.PrintLogI(String.format("Banner Ad load failed total times: %d", mBannerTotalFailTimes));
            // Removing and destroying the failed view and returning to Unload lets the next
            // loadBannerAd pass its guard and build a new view.
            mBannerContainer.removeView(mAdView);
            mAdView.destroy();
            mAdView = null;
            mBannerAdLoadStatus = AdLoadStatus.als_Unload;
            // With a limit of 3: failures 1 and 2 put the banner back in the queue; failure 3
            // resets the count to 0 and moves to the next ad.
            if (mBannerTotalFailTimes < MAX_BANNER_REQUEST_FAIL_TIMES) {
                AdmobManager.addRequestAd("BannerAd");
            }
            else {
                FunctionLibrary.PrintLogI("Banner Ad load failed too many times. Stop to continue load Banner Ad");
                mBannerTotalFailTimes = 0;
                AdmobManager.loadNextAd();
            }
        }
    }

    class BannerAdPaidListener implements OnPaidEventListener {
        @Override
        public void onPaidEvent(@NonNull AdValue adValue) {
            AdjustAdRevenue revenue = new AdjustAdRevenue("admob_sdk");
            // Micros to currency units: 2500 micros gives 0.0025.
            Double revenueDouble = adValue.getValueMicros() / 1000000d;
            revenue.setRevenue(revenueDouble, adValue.getCurrencyCode());
            Adjust.trackAdRevenue(revenue);
            FunctionLibrary.PrintLogI(String.format("banner onPaidEvent: %f %s", revenueDouble, adValue.getCurrencyCode()));
            FirebaseManager.logAdRevenue(revenueDouble);
            AdmobManager.trackAdRevenue(revenueDouble);
        }
    }
}
