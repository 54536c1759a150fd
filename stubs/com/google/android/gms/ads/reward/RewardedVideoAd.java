// Stand-in for the Google Mobile Ads SDK: there is no ad network here, so no ad is ever served.
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    /**
     * Does nothing here; the SDK requests an ad and reports the result to its listener.
     */
    public void loadAd(String adUnitId, AdRequest adRequest) {
    }
}
