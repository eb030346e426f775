// Stand-in for Facebook Audience Network's banner view, which can't be had here: a loaded banner shows a
// plain test ad text.
package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

public class AdView extends TextView implements Ad {
    private final String placementId;
    private AdListener adListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        setHeight((int) (adSize.height * context.getResources().getDisplayMetrics().density));
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        AdSettings.answer(this, adListener, new Runnable() {
            @Override
            public void run() {
                setText("Test Ad");
            }
        });
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }
}
