/*
 * Loads an interstitial per call and shows it once it arrives, using the activity held in a static
 * field. A constructor call has to come first, because the static load method reads only that
 * field.
 */
package com.oblera.prankfaceconversations.Utils;

import android.app.Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

/**
 * Loads an Audience Network interstitial for the last activity handed to the constructor, and
 * shows it once it has loaded.
 */
public class AddOptimization {

    /**
     * Shared by every instance; each constructor call replaces it, so the latest one is the
     * activity used.
     */
    static Activity activity;

    public AddOptimization(Activity activity) {
        AddOptimization.activity = activity;
    }

    public static void loadAudienceNetworkAd() {
        final InterstitialAd interstitialAd = new InterstitialAd(activity, CommonUtilities.BG_INTERSTITIAL_KEY);
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Showing from the load callback means the ad appears whenever loading finishes,
                // not when it was requested.
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        interstitialAd.loadAd();
    }
}
