/*
 * Gives native game code one static entry point to four ad libraries (full-screen, rewarded,
 * banner, app open) and serialises their loading through one shared queue. initManager must run
 * first: it stores the activity and creates each library, and the other methods use mActivity or
 * those library fields. Load and show calls are posted to the UI thread. Libraries call
 * addRequestAd when they need a load and loadNextAd when one finishes, and the queue hands out a
 * type only while no library reports loading. Results go back through the native methods, and
 * revenue is forwarded to Adjust events.
 */
package org.cocos2dx.cpp.admob;

import android.os.Build;
import android.widget.FrameLayout;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;

import java.util.Vector;

import org.cocos2dx.cpp.FunctionLibrary;
import org.cocos2dx.lib.Cocos2dxActivity;

public class AdmobManager {

    public static void setWinWidth(final int winWidth) {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                if (mAdBannerLib != null) {
                    mAdBannerLib.setWinWidth(winWidth);
                }
            }
        });
    }

    public static void loadFullAd() {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                if (mAdFullLib != null) {
                    mAdFullLib.loadFullAd();
                }
            }
        });
    }

    public static void loadRewardAd() {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                if (mAdRewardLib != null) {
                    mAdRewardLib.loadRewardAd();
                }
            }
        });
    }

    public static void loadOpenAd() {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                if (mAdOpenLib != null) {
                    mAdOpenLib.loadOpenAd();
                }
            }
        });
    }

    public static void loadBannerAd() {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                if (mAdBannerLib != null) {
                    mAdBannerLib.loadBannerAd();
                }
            }
        });
    }

    public static void showFullAd() {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                if (mAdFullLib != null) {
                    mAdFullLib.showFullAd();
                }
            }
        });
    }

    public static void showRewardAd() {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                if (mAdRewardLib != null) {
                    mAdRewardLib.showRewardAd();
                }
            }
        });
    }

    public static void showOpenAd() {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                if (mAdOpenLib != null) {
                    mAdOpenLib.showOpenAd();
                }
            }
        });
    }

    /**
     * Unlike the methods above, this and the getters below run on the caller's thread without
     * posting to the UI thread.
     */
    public static void showBannerAd(boolean isShow) {
        if (mAdBannerLib != null) {
            mAdBannerLib.showBannerAd(isShow);
        }
    }

    /**
     * Each getter falls back to 0 or false when initManager has not yet created the library.
     */
    public static float getBannerAdHeight() {
        if (mAdBannerLib != null) {
            return mAdBannerLib.getAdHeight();
        }
        return 0f;
    }

    public static boolean isBannerLoaded() {
        if (mAdBannerLib != null) {
            return mAdBannerLib.isBannerLoaded();
        }
        return false;
    }

    public static boolean isFullAdLoaded() {
        if (mAdFullLib != null) {
            return mAdFullLib.isFullAdLoaded();
        }
        return false;
    }

    public static boolean isRewardAdLoaded() {
        if (mAdRewardLib != null) {
            return mAdRewardLib.isRewardAdLoaded();
        }
        return false;
    }

    public static boolean isOpenAdLoaded() {
        if (mAdOpenLib != null) {
            return mAdOpenLib.isOpenAdLoaded();
        }
        return false;
    }

    public static boolean isBannerAdLoading() {
        if (mAdBannerLib != null) {
            return mAdBannerLib.isBannerLoading();
        }

        return false;
    }

    public static boolean isFullAdLoading() {
        if (mAdFullLib != null) {
            return mAdFullLib.isFullAdLoading();
        }
        
        return false;
    }

    public static boolean isRewardAdLoading() {
        if (mAdRewardLib != null) {
            return mAdRewardLib.isRewardAdLoading();
        }
        
        return false;
    }

    public static boolean isOpenAdLoading() {
        if (mAdOpenLib != null) {
            return mAdOpenLib.isOpenAdLoading();
        }
        
        return false;
    }

    public static boolean isBannerAdVisible() {
        if (mAdBannerLib != null) {
            return mAdBannerLib.isBannerAdVisible();
        }

        return false;
    }

    /**
     * Must be called before anything else here; until then mActivity is null and the posting
     * methods would fail, while the getters return their fallback values.
     */
    public static void initManager(Cocos2dxActivity activity, FrameLayout bannerContainer) {
        mActivity = activity;
        
        mAdFullLib = new AdFullLibrary();
        mAdFullLib.initAdFullLib(activity);

        mAdRewardLib = new AdRewardLibrary();
        mAdRewardLib.initAdRewardLib(activity);

        mAdBannerLib = new AdBannerLibrary();
        mAdBannerLib.initAdBannerLib(activity, bannerContainer);

        mAdOpenLib = new AdOpenLibrary();
        mAdOpenLib.initAdOpenLib(activity);
    }

    public static void onDestroy() {

    }

    public static void onResume() {

    }

    public static void onPause() {
        
    }

    /**
     * Appends without removing duplicates, so one type can be queued more than once; a queued load
     * of a reward ad that is already loading or loaded only logs or advances the queue. The queue
     * is drained at once only when all four libraries are idle; otherwise the finishing library's
     * loadNextAd call picks it up.
     */
    public static void addRequestAd(String adType) {
        FunctionLibrary.PrintLogI("AddRequestAd: " + adType);
        mAdLoadList.addElement(adType);

        if (isRewardAdLoading() == false 
            && isFullAdLoading() == false 
            && isBannerAdLoading() == false 
            && isOpenAdLoading() == false) {
            loadNextAd();
        }
    }

    // Takes the next queued ad type, but only while no ad is loading
    public static String getNextAdToLoad() {
        // An empty string means there is nothing to start, either because the queue is empty or
        // because a load is running; in the second case the head stays queued.
        if (mAdLoadList.size() <= 0)
            return "";

        if (isRewardAdLoading() || isFullAdLoading() || isBannerAdLoading() || isOpenAdLoading()) {
            return "";
        }

        // The head is removed first, so types start in the order they were requested.
        String topAd = mAdLoadList.elementAt(0);
        mAdLoadList.removeElementAt(0);
        return topAd;
    }

    public static void loadNextAd() {
        String nextAdToLoad = getNextAdToLoad();
        // An empty result ends the chain; the next library that finishes loading calls this again.
        if (nextAdToLoad == "") return;

        // If a load is running at this point, the popped type is appended back to the tail rather
        // than lost.
        if (isRewardAdLoading() || isFullAdLoading() || isBannerAdLoading() || isOpenAdLoading()) {
            addRequestAd(nextAdToLoad);
            return;
        }

        FunctionLibrary.PrintLogI("Get Next Ad To Load: " + nextAdToLoad);

        // Names must match the strings the libraries pass to addRequestAd (AdRewardLibrary queues
        // RewardAd); an unknown name is dropped without any load.
        if (nextAdToLoad == "FullAd") {
            loadFullAd();
        }

        if (nextAdToLoad == "RewardAd") {
            loadRewardAd();
        }

        if (nextAdToLoad == "BannerAd") {
            loadBannerAd();
        }

        if (nextAdToLoad == "OpenAd") {
            loadOpenAd();
        }
    }

    // Ads are disabled on these devices
    public static boolean isSupportAdDevice() {
        try {
            String device = Build.DEVICE;
            // This is an exact, case-sensitive match on Build.DEVICE; a null device name or any
            // exception leaves the result true, so ads stay enabled.
            if (device != null) {
                String[] unsupportedList = {
                    "pettyl",
                    "tiare",
                    "HWDRA-MG",
                    "j2corey20lte",
                    "CPH1803",
                    "j4corelte",
                    "1904",
                    "1906",
                    "RMX2189"
                };

                for(int i = 0; i < unsupportedList.length; i++) {
                    if (device.equals(unsupportedList[i])) return false;
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Hands the SDK initialisation result to native code on the GL thread.
     */
    public static void onAdMobInitComplete() {
        mActivity.runOnGLThread(new Runnable() {
            public void run() {
                onAdMobInitialized();
            }
        });
    }

    /**
     * Implemented in native code; AdRewardLibrary and onAdMobInitComplete call them from the GL
     * thread.
     */
    public static native void onAdMobInitialized();
    public static native void onBannerAdLoaded();
    public static native void onFullAdClosed();
    public static native void onRewardAdLoaded();
    public static native void onRewardAdLoadFailed();
    public static native void onRewardAdCanceled();
    public static native void onRewardAdViewed();
    public static native void onOpenAdLoaded();
    public static native void onOpenAdClosed();
    public static native void onAdPaidEvent(double revenue);

    /**
     * Runs on the caller's thread; the revenue is sent as a six-decimal partner parameter, so 1.5
     * becomes 1.500000.
     */
    public static void trackAdRevenue(double revenue) {
        AdjustEvent adjustEvent = new AdjustEvent("jqw724");
        adjustEvent.addPartnerParameter("Revenue", String.format("%f", revenue));
        Adjust.trackEvent(adjustEvent);
    }
    
    /**
     * Same event shape as trackAdRevenue but with its own fixed token, posted to the GL thread.
     */
    public static void trackAdTotalRevenue(final double revenue) {
        mActivity.runOnGLThread(new Runnable() {
            public void run() {
                FunctionLibrary.PrintFBLogI(String.format("Adjust trackAdTotalRevenue: %f", revenue));
                AdjustEvent adjustEvent = new AdjustEvent("37u56q");
                adjustEvent.addPartnerParameter("Revenue", String.format("%f", revenue));
                Adjust.trackEvent(adjustEvent);
            }
        });
    }

    /**
     * The caller chooses the event token; the value is formatted the same way as in the other
     * revenue events.
     */
    public static void trackAdPercentRevenue(final String token, final double revenue) {
        mActivity.runOnGLThread(new Runnable() {
            public void run() {
                FunctionLibrary.PrintFBLogI(String.format("Adjust trackAdPercentRevenue token: %s", token));
                FunctionLibrary.PrintFBLogI(String.format("Adjust trackAdPercentRevenue revenue: %f", revenue));
                AdjustEvent adjustEvent = new AdjustEvent(token);
                adjustEvent.addPartnerParameter("Revenue", String.format("%f", revenue));
                Adjust.trackEvent(adjustEvent);
            }
        });
    }

    private static Cocos2dxActivity mActivity = null;

    private static AdRewardLibrary mAdRewardLib;
    private static AdFullLibrary mAdFullLib;
    private static AdBannerLibrary mAdBannerLib;
    private static  AdOpenLibrary mAdOpenLib;

    /**
     * Pending ad type names with the oldest at index 0; as a Vector, each single add or remove is
     * synchronized.
     */
    private static Vector<String> mAdLoadList = new Vector<String>();
}
