// Stand-in for the Google Mobile Ads SDK (AdMob, an ad service, not rebuilt here): only what this project calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener mAdListener = new AdListener() {};
    private OnPaidEventListener mOnPaidEventListener = null;

    public AdView(Context context) {
        super(context);
    }

    /**
     * The unit id is ignored in this stub, while the real AdView keeps it for the requests it
     * sends.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
        setMinimumHeight(adSize.getHeightInPixels(getContext()));
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        mOnPaidEventListener = listener;
    }

    // A destroyed view reports nothing more
    public void destroy() {
        mAdListener = new AdListener() {};
        mOnPaidEventListener = null;
    }

    public void loadAd(AdRequest adRequest) {
        final LoadAdError error = StandInAd.networkError(getContext());
        StandInAd.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    mAdListener.onAdFailedToLoad(error);
                    return;
                }
                mAdListener.onAdLoaded();
                if (mOnPaidEventListener != null) {
                    mOnPaidEventListener.onPaidEvent(StandInAd.paidValue());
                }
            }
        });
    }
}
