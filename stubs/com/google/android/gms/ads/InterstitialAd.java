// Stand-in for the Google Mobile Ads SDK: there is no ad network here, so no ad is ever served.
package com.google.android.gms.ads;

public class InterstitialAd {
}
