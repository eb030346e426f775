// Stand-in for Facebook Audience Network's native ad, which can't be had here: a filled request gets a plain
// test ad with an empty icon.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class NativeAd implements Ad {
    private final String placementId;
    private AdListener adListener;
    private boolean loaded;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(AdListener adListener) {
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

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public String getAdTitle() {
        return loaded ? "Test Ad" : null;
    }

    public String getAdSocialContext() {
        return loaded ? "Sponsored" : null;
    }

    public String getAdBody() {
        return loaded ? "This is a test ad." : null;
    }

    public String getAdCallToAction() {
        return loaded ? "Install" : null;
    }

    public Image getAdIcon() {
        return loaded ? new Image() : null;
    }

    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
        // Clears the view instead of downloading and showing the image as the real SDK does.
        imageView.setImageDrawable(null);
    }

    /**
     * Registers nothing, so click and impression callbacks never fire here.
     */
    public void registerViewForInteraction(View view, List<View> clickableViews) {
    }

    public void unregisterView() {
    }

    public void destroy() {
        loaded = false;
    }

    public static class Image {
    }
}
