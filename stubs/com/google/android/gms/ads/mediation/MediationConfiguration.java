// Stand-in for the Google Mobile Ads SDK (AdMob, an ad service, not rebuilt here): only what this project calls.
package com.google.android.gms.ads.mediation;

import android.os.Bundle;

import com.google.android.gms.ads.AdFormat;

public class MediationConfiguration {
    private final AdFormat mFormat;
    private final Bundle mServerParameters;

    public MediationConfiguration(AdFormat format, Bundle serverParameters) {
        mFormat = format;
        mServerParameters = serverParameters;
    }

    public AdFormat getFormat() {
        return mFormat;
    }

    public Bundle getServerParameters() {
        return mServerParameters;
    }
}
