/*
 * Receives a Conversation and its list position through the intent, lets the user change two text
 * fields, and returns the modified object with the same position as the result. The messages list
 * rides along untouched inside the object.
 */
package com.oblera.prankfaceconversations.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.oblera.prankfaceconversations.R;

/**
 * Edits the friend's name and last seen line, and gives back "conversation" and "position".
 */
public class EditConversationActivity extends AppCompatActivity {

    Conversation conversation;
    EditText editFriendName, editLastSeen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_conversation);

        // The caller must supply this extra; without it the setText calls below fail on null.
        conversation = (Conversation) getIntent().getSerializableExtra("conversation");

        editFriendName = (EditText) findViewById(R.id.editFriendName);
        editLastSeen = (EditText) findViewById(R.id.editLastSeen);
        editFriendName.setText(conversation.getFriendName());
        editLastSeen.setText(conversation.getLastSeen());
    }

    public void save(View view) {
        conversation.setFriendName(editFriendName.getText().toString());
        conversation.setLastSeen(editLastSeen.getText().toString());

        Intent returnIntent = new Intent();
        returnIntent.putExtra("conversation", conversation);
        // Passes the caller's position back unchanged, or 0 if none was sent.
        returnIntent.putExtra("position", getIntent().getIntExtra("position", 0));
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }
}
