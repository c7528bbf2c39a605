/*
 * Loads, shows and reports one AdMob rewarded ad and takes part in the shared load queue kept by
 * AdmobManager. Public calls hop to the UI thread. loadRewardAd either queues the request behind
 * another ad type or calls requestRewardAd, whose LoadListener stores the ad, marks it loaded and
 * advances the queue. After showRewardAd, the reward listener sets mIsEarnedReward, and
 * ShowListener later reports viewed or canceled to native code and queues the next reward load.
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
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import org.cocos2dx.cpp.FirebaseManager;
import org.cocos2dx.cpp.FunctionLibrary;
import org.cocos2dx.lib.Cocos2dxActivity;

public class AdRewardLibrary {

    private static String mRewardAdId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"; 
    /**
     * Must run before any load or show call, since those dispatch through mActivity; it also sets
     * mIsAdmobSupport, which otherwise stays true.
     */
    public void initAdRewardLib(Cocos2dxActivity activity) {
        mActivity = activity;
        
        mIsAdmobSupport = AdmobManager.isSupportAdDevice();
    }

    public void loadRewardAd() {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                if (mIsAdmobSupport == false) return;
                
                // While another ad type is loading, the reward request joins the manager's queue
                // instead of starting a parallel load.
                if (AdmobManager.isFullAdLoading() 
                    || AdmobManager.isBannerAdLoading() 
                    || AdmobManager.isOpenAdLoading()) {
                    AdmobManager.addRequestAd("RewardAd");
                } else {
                    // A load starts only from the empty, unloaded state; a call during a load or
                    // after a success just logs, so repeated calls never stack requests.
                    if (null == mRewardAd && AdLoadStatus.als_Unload == mRewardAdLoadStatus) {
                        requestRewardAd();
                    } else {
                        FunctionLibrary.PrintLogI(String.format("Reward Ad was loading or loaded: %s", mRewardAdLoadStatus.toString()));
                        // An already loaded reward ad must not hold up the queue, so the next
                        // queued type is started.
                        if (isRewardAdLoaded()) {
                            AdmobManager.loadNextAd();
                        }
                    }
                }
            }
        });
    }

    public void requestRewardAd() {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                FirebaseManager.logFBAdLoadEvent("ad_request", "Rewarded");
                try {
                    FunctionLibrary.PrintLogI("Reward Ad Start to load");
                    // Status becomes loading before the async load so the manager's
                    // isRewardAdLoading checks hold other ad types back until a listener callback
                    // changes it.
                    mRewardAdLoadStatus = AdLoadStatus.als_Loading;
                    
                    AdRequest adRequest = new AdRequest.Builder().build();
                    RewardedAd.load(mActivity, mRewardAdId, adRequest, mRewardAdLoadListener);
                } catch(Exception ec) {
                    ec.printStackTrace();
                }
            }
        });
    }

    public void showRewardAd() {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                // Each guard returns silently: on an excluded device, with no ad object, or with a
                // status other than loaded.
                if (mIsAdmobSupport == false) return;
                if (null == mRewardAd) return;
                if (isRewardAdLoaded() == false) return;
                
                try {
                    mRewardAd.show(mActivity, new OnUserEarnedRewardListener() {
                    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                        // Only records the reward; the outcome is reported later, when
                        // ShowListener sees the dismissal.
                        mIsEarnedReward = true;        
                    }
                });
            } catch(Exception ec) {
                ec.printStackTrace();
            }
            }
        });
    }

    public boolean isRewardAdLoaded() {
        return (AdLoadStatus.als_Loaded == mRewardAdLoadStatus);
    }

    public boolean isRewardAdLoading() {
        return (AdLoadStatus.als_Loading == mRewardAdLoadStatus);
    }

    private Cocos2dxActivity mActivity = null;

    private boolean mIsAdmobSupport = true;

    private RewardedAd mRewardAd = null;
    /**
     * Moves from unload to loading in requestRewardAd, then to loaded or back to unload in
     * LoadListener; ShowListener resets it to unload once the ad is shown or fails to show.
     */
    private AdLoadStatus mRewardAdLoadStatus = AdLoadStatus.als_Unload;

    /**
     * Set on the UI thread when the reward is earned, then read and cleared on the GL thread after
     * dismissal.
     */
    private boolean mIsEarnedReward = false;

    private LoadListener mRewardAdLoadListener = new LoadListener();
    private ShowListener mRewardAdShowListener = new ShowListener();
    private PaidEventListener mRewardAdPaidListener = new PaidEventListener();


    /**
     * Consecutive load failures allowed before retries stop; being static and non-final, it is
     * shared by every instance and can be changed at run time.
     */
    public static int MAX_REWARD_REQUEST_FAIL_TIMES = 3;
    private int mRewardTotalFailTimes = 0;


    class LoadListener extends RewardedAdLoadCallback {
        @Override
        public void onAdLoaded(@NonNull final RewardedAd ad) {
            FirebaseManager.logFBAdLoadEvent("ad_load_success", "Rewarded");
            FunctionLibrary.PrintLogI("Reward Ad load listener: Reward Ad load Success");
            
            // A success clears the failure streak, so the limit counts only consecutive failures.
            mRewardTotalFailTimes = 0;

            mRewardAd = ad;
            mRewardAdLoadStatus = AdLoadStatus.als_Loaded;

            // Both listeners must be attached before the ad is shown, or dismissal results and
            // paid revenue would not be reported.
            mRewardAd.setFullScreenContentCallback(mRewardAdShowListener);
            mRewardAd.setOnPaidEventListener(mRewardAdPaidListener);
            AdmobManager.loadNextAd();

            mActivity.runOnGLThread(new Runnable() {
                public void run() {
                    AdmobManager.onRewardAdLoaded();
                }
            });
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            FirebaseManager.logFBAdLoadEvent("ad_load_failed", "Rewarded");
            FunctionLibrary.PrintLogE("Reward Ad load listener: Reward Ad load failed: " + loadAdError.getMessage());
            
            // Example with a limit of 3: the first and second failures queue another reward load;
            // the third reaches 3, resets the count to 0 and lets the next queued type run, so
            // reward loading stops until something requests it again.
            mRewardTotalFailTimes++;
            FunctionLibrary.PrintLogI(String.format("Reward Ad load failed total times: %d", mRewardTotalFailTimes));

            mRewardAd = null;
            mRewardAdLoadStatus = AdLoadStatus.als_Unload;

            if (mRewardTotalFailTimes < MAX_REWARD_REQUEST_FAIL_TIMES) {
                AdmobManager.addRequestAd("RewardAd");
            } else {
                FunctionLibrary.PrintLogI("Reward Ad load failed too many times. Stop to continue load Reward Ad");
                mRewardTotalFailTimes = 0;
                AdmobManager.loadNextAd();
            }

            mActivity.runOnGLThread(new Runnable() {
                public void run() {
                    AdmobManager.onRewardAdLoadFailed();
                }
            });
        }
    }

    class ShowListener extends FullScreenContentCallback {

        @Override
        public void onAdDismissedFullScreenContent() {
            
            // The earned flag decides the outcome (set by the reward listener means viewed,
            // otherwise canceled) and is cleared afterwards for the next show.
            mActivity.runOnGLThread(new Runnable() {
                public void run() {
                    if (mIsEarnedReward) {
                        AdmobManager.onRewardAdViewed();
                    } else {
                        AdmobManager.onRewardAdCanceled();
                    }
                    mIsEarnedReward = false;
                }
            });

            AdmobManager.addRequestAd("RewardAd");
        }

        @Override
        public void onAdFailedToShowFullScreenContent(@NonNull final AdError adError) {
            FirebaseManager.logFBAdLoadEvent("ad_isnot_ready", "Rewarded");
            FunctionLibrary.PrintLogE("Reward Ad failed to show: " + adError.getMessage());
            
            // A failed show discards the ad; native code hears canceled and a new load is queued.
            mRewardAd = null;
            mRewardAdLoadStatus = AdLoadStatus.als_Unload;

            mActivity.runOnGLThread(new Runnable() {
                public void run() {
                    AdmobManager.onRewardAdCanceled();
                }
            });

            AdmobManager.addRequestAd("RewardAd");
        }

        @Override
        public void onAdShowedFullScreenContent() {
            FirebaseManager.logFBAdLoadEvent("ad_should_show", "Rewarded");
            
            // The ad is cleared as soon as it is on screen, because a rewarded ad object is shown
            // only once; the unload status also lets the reload queued at dismissal start fresh.
            mRewardAd = null;
            mRewardAdLoadStatus = AdLoadStatus.als_Unload;
        }
    }
    
    class PaidEventListener implements OnPaidEventListener {
        @Override
        public void onPaidEvent(@NonNull AdValue adValue) {
            AdjustAdRevenue adjustAdRevenue = new AdjustAdRevenue("admob_sdk");
            // AdMob reports value in micros, so 1500000 micros becomes 1.5 in the currency code
            // given.
            double revenue = adValue.getValueMicros() / 1000000.0d;

            // The same revenue goes to Adjust ad revenue, Firebase, a separate Adjust event and
            // finally native code on the GL thread.
            adjustAdRevenue.setRevenue(revenue, adValue.getCurrencyCode());
            Adjust.trackAdRevenue(adjustAdRevenue);
            FunctionLibrary.PrintLogI(String.format("reward onPaidEvent: %f %s", revenue, adValue.getCurrencyCode()));
            
            FirebaseManager.logAdRevenue(revenue);
            AdmobManager.trackAdRevenue(revenue);
                        
            mActivity.runOnGLThread(new Runnable() {
                public void run() {
                    AdmobManager.onAdPaidEvent(revenue);
                }
            });
        }
    }
}
