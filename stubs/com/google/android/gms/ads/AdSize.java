// Stand-in for the Google Mobile Ads SDK (AdMob, an ad service, not rebuilt here): only what this project calls.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    private final int mHeight;

    private AdSize(int height) {
        mHeight = height;
    }

    // A phone-wide banner is 50 dp high, a tablet-wide one 90 dp
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // Fixed at 50 or 90 dp, unlike the SDK, where height follows width.
        return new AdSize(width < 728 ? 50 : 90);
    }

    public int getHeightInPixels(Context context) {
        return Math.round(mHeight * context.getResources().getDisplayMetrics().density);
    }
}
