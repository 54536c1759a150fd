// Stand-in for the com.benkkstudio.bsmob library, written from MainActivity's calls: there is no ad network here, so no ad is ever served.
// Requests stay unanswered, so the listeners are never called.
package com.benkkstudio.bsmob;

import android.app.Activity;
import android.widget.LinearLayout;

import com.benkkstudio.bsmob.Interface.BannerListener;
import com.benkkstudio.bsmob.Interface.InterstitialListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

public class BSMob {
    public void loadInterstitial() {
    }

    public void showInterstitial() {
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
        public interstitial(Activity activity) {
        }

        public interstitial setAdRequest(AdRequest adRequest) {
            return this;
        }

        public interstitial setId(String id) {
            return this;
        }

        public interstitial setListener(InterstitialListener listener) {
            return this;
        }

        public BSMob show() {
            return new BSMob();
        }
    }
}
