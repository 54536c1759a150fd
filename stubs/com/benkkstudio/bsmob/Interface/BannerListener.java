// Stand-in for the com.benkkstudio.bsmob library, written from MainActivity's calls: there is no ad network here, so no ad is ever served.
package com.benkkstudio.bsmob.Interface;

public interface BannerListener {
    void onAdFailedToLoad(int errorCode);

    void onAdLoaded();
}
