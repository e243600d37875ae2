// Stand-in for the Facebook Audience Network native ad, an ad service that is not rebuilt here:
// it loads nothing and never has an ad.
package com.facebook.ads;

import android.content.Context;

public class NativeAd {

    public NativeAd(Context context, String placementId) {
    }

    public void loadAd() {
    }

    public boolean isAdLoaded() {
        return false;
    }
}
