/*
 * Runs as its own thread: it downloads the body at the given address, parses it as one JSON
 * object, and posts a task to the main looper that refills the four Common lists from the arrays
 * allApps, withBanners, commonAllApps and withoutBanners. Refilling on the main thread keeps the
 * lists from changing under adapters that read them there. A network or parse failure is logged
 * and leaves every list untouched.
 */
package com.oblera.prankfaceconversations.exit.services;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.oblera.prankfaceconversations.exit.AppData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Fetches the promoted-apps list off the main thread and fills the lists of Common on the main
 * thread. When the list can't be had, the lists stay as they are.
 */
public class AppListLoader extends Thread {

    private final String address;

    public AppListLoader(String address) {
        this.address = address;
    }

    @Override
    public void run() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
            // Each timeout is 10000 ms, ten seconds, for connecting and for every read.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = connection.getInputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            connection.disconnect();

            // A body that is not a JSON object throws here, before anything is posted.
            final JSONObject json = new JSONObject(body.toString("UTF-8"));
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Lists are filled in this order; a missing key throws at that point, so
                        // earlier lists are already replaced and later ones keep their old
                        // entries.
                        fill(Common.allAppsArrayList, json.getJSONArray("allApps"));
                        fill(Common.withBannersArrayList, json.getJSONArray("withBanners"));
                        fill(Common.commonAllAppsArrayList, json.getJSONArray("commonAllApps"));
                        fill(Common.withoutBannersArrayList, json.getJSONArray("withoutBanners"));
                    } catch (JSONException e) {
                        Log.e("AppListLoader", "bad app list", e);
                    }
                }
            });
        } catch (IOException | JSONException e) {
            Log.e("AppListLoader", "no app list from " + address, e);
        }
    }

    private static void fill(ArrayList<AppData> list, JSONArray apps) throws JSONException {
        // Clearing in place keeps the same list object that adapters were given.
        list.clear();
        for (int i = 0; i < apps.length(); i++) {
            JSONObject app = apps.getJSONObject(i);
            list.add(new AppData(app.getString("name"), app.getString("package")));
        }
    }
}
