// Stand-in for Facebook Audience Network's settings, which can't be had here. It keeps the registered test
// devices and answers every ad request later on the main thread: a test ad once a test device is registered,
// a no-fill error otherwise.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class AdSettings {
    private static final Set<String> testDevices = new HashSet<>();

    public static void addTestDevice(String deviceIdHash) {
        testDevices.add(deviceIdHash);
    }

    static void answer(final Ad ad, final AdListener listener, final Runnable onFill) {
        final boolean fill = !testDevices.isEmpty();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fill) {
                    onFill.run();
                    listener.onAdLoaded(ad);
                } else {
                    listener.onError(ad, AdError.NO_FILL);
                }
            }
        });
    }
}
