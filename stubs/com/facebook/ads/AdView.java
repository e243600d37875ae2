// Stand-in for the Facebook Audience Network banner, an ad service that is not rebuilt here:
// it is an empty frame that loads nothing and never has an ad.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, String placementId) {
        super(context);
    }

    public void loadAd() {
    }
}
