// Stand-in for Facebook Audience Network's interstitial, which can't be had here: a loaded ad shows as a plain
// test ad dialog.
package com.facebook.ads;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class InterstitialAd implements Ad {
    private final Context context;
    private final String placementId;
    private InterstitialAdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        AdSettings.answer(this, adListener, new Runnable() {
            @Override
            public void run() {
                loaded = true;
            }
        });
    }

    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        new AlertDialog.Builder(context)
                .setTitle("Test Ad")
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        adListener.onInterstitialDismissed(InterstitialAd.this);
                    }
                })
                .show();
        // The display callback fires inside show(), before it returns true; the real SDK reports
        // it once its ad activity appears.
        adListener.onInterstitialDisplayed(this);
        return true;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }
}
