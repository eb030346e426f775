/*
 * Works on the Msg passed in the intent: onCreate copies its text, time and read status into the
 * inputs, and save writes them back onto the same object before returning it. The position is read
 * once here and returned unchanged by both buttons, so the caller can find the row again.
 */
package com.oblera.prankfaceconversations.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.oblera.prankfaceconversations.R;

/**
 * Edits one message's text, time and read status. Save gives back "msg" and "position"; Delete
 * gives back "position" alone, which ConversationActivity takes as a delete.
 */
public class EditMessageActivity extends AppCompatActivity {

    Msg msg;
    int position;
    EditText editMessageText, editMessageTime;
    CheckBox readCheckBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_message);

        msg = (Msg) getIntent().getSerializableExtra("msg");
        // Defaults to 0 when absent, which would point the result at the first message.
        position = getIntent().getIntExtra("position", 0);

        editMessageText = (EditText) findViewById(R.id.editMessageText);
        editMessageTime = (EditText) findViewById(R.id.editMessageTime);
        readCheckBox = (CheckBox) findViewById(R.id.readCheckBox);

        editMessageText.setText(msg.getMessage());
        editMessageTime.setText(msg.getTime());
        // Only status 1 checks the box; any other value shows as unread, and save then turns it
        // into 0.
        readCheckBox.setChecked(msg.getReadStatus() == 1);
    }

    public void save(View view) {
        msg.setMessage(editMessageText.getText().toString());
        msg.setTime(editMessageTime.getText().toString());
        msg.setReadStatus(readCheckBox.isChecked() ? 1 : 0);

        Intent returnIntent = new Intent();
        returnIntent.putExtra("msg", msg);
        returnIntent.putExtra("position", position);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    public void delete(View view) {
        Intent returnIntent = new Intent();
        // Both results use RESULT_OK, so the caller must tell them apart by their extras, not by
        // the result code.
        returnIntent.putExtra("position", position);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }
}
