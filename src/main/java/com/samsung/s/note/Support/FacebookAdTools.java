package com.samsung.s.note.Support;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;

/**
 * Loads the ads of a screen: its banner or native ad and, when full(true) was called first on the
 * same screen, the interstitial that the settings screen shows once it is loaded.
 */
public class FacebookAdTools {

    private static final String BANNER_PLACEMENT_ID = "banner";
    private static final String NATIVE_PLACEMENT_ID = "native";
    private static final String INTERSTITIAL_PLACEMENT_ID = "interstitial";

    public static InterstitialAd fbinterstitialAd;
    private static boolean loadFull = false;

    /** Sets whether the next load also loads the interstitial. */
    public static void full(boolean load) {
        loadFull = load;
    }

    public static void loadBanner(int containerId, Context context) {
        AdView adView = new AdView(context, BANNER_PLACEMENT_ID);
        ((ViewGroup) ((Activity) context).findViewById(containerId)).addView(adView);
        adView.loadAd();
        loadInterstitial(context);
    }

    /** The container stays hidden while there is no ad to show in it. */
    public static void loadNativeAd(int containerId, Activity activity) {
        NativeAdLayout container = activity.findViewById(containerId);
        NativeAd nativeAd = new NativeAd(activity, NATIVE_PLACEMENT_ID);
        nativeAd.loadAd();
        container.setVisibility(nativeAd.isAdLoaded() ? View.VISIBLE : View.GONE);
        loadInterstitial(activity);
    }

    private static void loadInterstitial(Context context) {
        if (loadFull) {
            fbinterstitialAd = new InterstitialAd(context, INTERSTITIAL_PLACEMENT_ID);
            fbinterstitialAd.loadAd();
        }
    }
}
