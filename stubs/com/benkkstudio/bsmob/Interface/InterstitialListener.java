// Stand-in for the com.benkkstudio.bsmob library, written from MainActivity's calls: there is no ad network here, so no ad is ever served.
package com.benkkstudio.bsmob.Interface;

import com.google.android.gms.ads.InterstitialAd;

public interface InterstitialListener {
    void onAdFailed(InterstitialAd interstitialAd);

    void onAdLoaded(InterstitialAd interstitialAd);

    void onAdClosed(InterstitialAd interstitialAd);
}
