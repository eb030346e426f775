// Stand-in for Facebook Audience Network's native ad template, which can't be had here: the ad's title and body
// as plain text at the template's height.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class NativeAdView {
    public enum Type {
        HEIGHT_300(300);

        final int height;

        Type(int height) {
            this.height = height;
        }
    }

    public static View render(Context context, NativeAd nativeAd, Type type) {
        TextView view = new TextView(context);
        view.setText(nativeAd.getAdTitle() + "\n" + nativeAd.getAdBody());
        view.setHeight((int) (type.height * context.getResources().getDisplayMetrics().density));
        return view;
    }
}
