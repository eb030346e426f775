package com.oblera.prankfaceconversations.Utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.oblera.prankfaceconversations.R;

/**
 * Ad ids, test device ids and the store actions of the menu. The ids are plain placeholders.
 */
public class CommonUtilities {

    public static final String TestDeviceFB = "TEST_DEVICE_HASH";
    public static final String TestDeviceID = "TEST_DEVICE_ID";
    public static final String BG_Native_KEY = "NATIVE_PLACEMENT_ID";
    public static final String BG_BANNER_ON_HOME = "BANNER_PLACEMENT_ID";
    public static final String BG_INTERSTITIAL_KEY = "INTERSTITIAL_PLACEMENT_ID";
    public static final String AM_BANNER_ON_HOME = "ADMOB_BANNER_UNIT_ID";
    public static final String DeveloperName = "Oblera";

    /**
     * Asks the user to rate the app, and opens its store page on yes.
     */
    public static void ratingDialog(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.rate_title)
                .setMessage(R.string.rate_message)
                .setPositiveButton(R.string.rate_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + activity.getPackageName())));
                    }
                })
                .setNegativeButton(R.string.later, null)
                .show();
    }

    /**
     * Opens the maker's page in the store.
     */
    public static void moreApps(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://search?q=pub:" + DeveloperName)));
    }
}
