// Stand-in for the com.benkkstudio.bsmob library, written from MainActivity's calls: there is no ad network here, so no ad is ever served.
// Requests stay unanswered, so the listeners are never called.
package com.benkkstudio.bsmob;

import android.app.Activity;
import android.widget.LinearLayout;

import com.benkkstudio.bsmob.Interface.BannerListener;
import com.benkkstudio.bsmob.Interface.InterstitialListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;

public class BSMob {
    private final InterstitialAd interstitialAd = new InterstitialAd();
    private AdRequest adRequest;

    public void loadInterstitial() {
        interstitialAd.loadAd(adRequest);
    }

    public void showInterstitial() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    public static class banner {
        public banner(Activity activity) {
        }

        public banner setAdRequest(AdRequest adRequest) {
            return this;
        }

        public banner setId(String id) {
            return this;
        }

        public banner setLayout(LinearLayout layout) {
            return this;
        }

        public banner setSize(AdSize adSize) {
            return this;
        }

        public banner setListener(BannerListener listener) {
            return this;
        }

        public void show() {
        }
    }

    public static class interstitial {
        private final BSMob bsMob = new BSMob();

        public interstitial(Activity activity) {
        }

        public interstitial setAdRequest(AdRequest adRequest) {
            bsMob.adRequest = adRequest;
            return this;
        }

        public interstitial setId(String id) {
            return this;
        }

        public interstitial setListener(InterstitialListener listener) {
            return this;
        }

        public BSMob show() {
            bsMob.loadInterstitial();
            return bsMob;
        }
    }
}
