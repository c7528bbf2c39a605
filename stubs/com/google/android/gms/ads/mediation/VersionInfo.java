// Stand-in for the Google Mobile Ads SDK (AdMob, an ad service, not rebuilt here): only what this project calls.
package com.google.android.gms.ads.mediation;

public class VersionInfo {
    private final String mVersion;

    public VersionInfo(int major, int minor, int micro) {
        mVersion = major + "." + minor + "." + micro;
    }

    @Override
    public String toString() {
        return mVersion;
    }
}
