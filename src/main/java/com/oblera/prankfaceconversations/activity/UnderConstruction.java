/*
 * Shows one centred text line built in code rather than from a layout, so the screen needs no
 * resource besides the under_construction string.
 */
package com.oblera.prankfaceconversations.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.widget.TextView;

import com.oblera.prankfaceconversations.R;

/**
 * Says that the feature is not there yet.
 */
public class UnderConstruction extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setText(R.string.under_construction);
        setContentView(textView);
    }
}
