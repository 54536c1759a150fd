// Stand-in for the Google Mobile Ads SDK: there is no ad network here, so no ad is ever served.
package com.google.android.gms.ads;

public class InterstitialAd {
    // a request is never answered, so no ad is ever loaded
    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
