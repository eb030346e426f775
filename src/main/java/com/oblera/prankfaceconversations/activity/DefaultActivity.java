/*
 * Launches the promoted-apps download in the background as soon as the app starts, so Common's
 * lists may be filled by the time the menu shows them.
 */
package com.oblera.prankfaceconversations.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.oblera.prankfaceconversations.R;
import com.oblera.prankfaceconversations.exit.services.AppListLoader;

/**
 * The launcher. It starts loading the promoted-apps list, and its button opens the menu.
 */
public class DefaultActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default);
        new AppListLoader(getString(R.string.app_list_url)).start();
    }

    public void openMenu(View view) {
        startActivity(new Intent(this, MenuActivity.class));
        // Finishing keeps Back on the menu from returning to this screen.
        finish();
    }
}
