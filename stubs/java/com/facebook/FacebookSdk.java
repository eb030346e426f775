// Stand-in for the Facebook SDK entry point, which can't be had here: it only keeps the application context.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static Context applicationContext;

    public static void sdkInitialize(Context context) {
        applicationContext = context;
    }
}
