// Stand-in for the Google Mobile Ads SDK (AdMob, an ad service, not rebuilt here): only what this project calls.
package com.google.android.gms.ads;

public final class AdValue {
    private final long mValueMicros;
    private final String mCurrencyCode;

    public AdValue(long valueMicros, String currencyCode) {
        mValueMicros = valueMicros;
        mCurrencyCode = currencyCode;
    }

    public long getValueMicros() {
        return mValueMicros;
    }

    public String getCurrencyCode() {
        return mCurrencyCode;
    }
}
