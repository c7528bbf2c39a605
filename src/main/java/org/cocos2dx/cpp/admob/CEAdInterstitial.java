/*
 * Acts as a mediation custom event that loads and shows an interstitial, using the server
 * parameter as the ad unit id. requestInterstitialAd stores the listener and context and starts an
 * asynchronous load whose result is forwarded to that listener. showInterstitial then attaches a
 * callback that reports open and close, and displays the stored ad. A load must succeed before a
 * show does anything, and the context passed to the request must be an Activity because show casts
 * it to one.
 */
package org.cocos2dx.cpp.admob;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

public class CEAdInterstitial implements CustomEventInterstitial {

    @Override
    public void onDestroy() {
        // Only the ad reference is dropped; the listener and context stay held.
        if (mInterstitialAd != null) {
            mInterstitialAd = null;
        }
    }

    @Override
    public void onPause() {
        
    }

    @Override
    public void onResume() {
        
    }

    @Override
    public void requestInterstitialAd(Context context, CustomEventInterstitialListener listener, String serverPara, MediationAdRequest request, Bundle serverParaExtra) {
        mEventInterstitialListener = listener;
        mContext = context;
        
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(context, serverPara, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);
                // Stored before the listener is told, so a show triggered from the listener's
                // onAdLoaded finds the ad.
                mInterstitialAd = interstitialAd;
                mEventInterstitialListener.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                mEventInterstitialListener.onAdFailedToLoad(loadAdError);
                // A failed load leaves no ad, so showInterstitial does nothing until a later
                // request succeeds.
                mInterstitialAd = null;
            }
        });
    }

    @Override
    public void showInterstitial() {
        if (mInterstitialAd != null) {
            // A new callback is attached on each show; only showed and dismissed are forwarded, as
            // opened and closed, while show failure and impression just call the base class.
            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    mEventInterstitialListener.onAdClosed();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent();
                    mEventInterstitialListener.onAdOpened();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                }
            });

            mInterstitialAd.show((Activity) mContext);
        }
    }

    private Context mContext;
    private CustomEventInterstitialListener mEventInterstitialListener;
    private InterstitialAd mInterstitialAd = null;
}
