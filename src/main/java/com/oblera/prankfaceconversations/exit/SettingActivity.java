/*
 * Shows Common.allAppsArrayList in a RecyclerView built in code, with no layout file. The adapter
 * is given that list object itself, so what the loader has put in it is what shows.
 */
package com.oblera.prankfaceconversations.exit;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.oblera.prankfaceconversations.R;
import com.oblera.prankfaceconversations.activity.MenuActivity;
import com.oblera.prankfaceconversations.exit.adapter.AllAppsAdapter;
import com.oblera.prankfaceconversations.exit.services.Common;

/**
 * Lists every promoted app. The menu finished itself when it opened this screen, so Back opens it
 * again.
 */
public class SettingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new AllAppsAdapter(Common.allAppsArrayList, this));
        setContentView(recyclerView);
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MenuActivity.class));
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
        finish();
    }
}
