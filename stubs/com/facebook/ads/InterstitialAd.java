// Stand-in for the Facebook Audience Network full-screen ad, an ad service that is not rebuilt
// here: it loads nothing, never has an ad and so never shows one.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context, String placementId) {
    }

    public void loadAd() {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        return false;
    }
}
