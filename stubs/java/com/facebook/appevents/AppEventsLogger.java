// Stand-in for the Facebook SDK's app event logger, which can't be had here: it logs the activation locally.
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {
    public static void activateApp(Context context) {
        Log.d("AppEventsLogger", "activateApp " + context.getClass().getSimpleName());
    }
}
