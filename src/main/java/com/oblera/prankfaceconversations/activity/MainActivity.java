/*
 * Builds the conversation list on start: it opens both SQLite helpers into static fields, reads
 * every conversation, attaches each one's messages from MsgDatabase by id, and shows them through
 * MainActivityAdapter. New conversations go to the database first and then to the in-memory list;
 * a tap hands the chosen conversation and its index to ConversationActivity.
 */
package com.oblera.prankfaceconversations.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.oblera.prankfaceconversations.R;

import java.util.ArrayList;

/**
 * The conversation list. It opens both stores, which the conversation screen reads through the
 * static fields.
 */
public class MainActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    public static MsgDatabase msgDatabase;
    public static ConversationDatabase conversationDatabase;

    ArrayList<Conversation> conversations;
    MainActivityAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Recreated on every onCreate, replacing any helpers from an earlier instance; they are
        // given the application context rather than this activity.
        msgDatabase = new MsgDatabase(getApplicationContext());
        conversationDatabase = new ConversationDatabase(getApplicationContext());

        conversations = conversationDatabase.getAll();
        // Messages live in a separate store, so they are attached here; getAll leaves this field
        // null.
        for (Conversation conversation : conversations) {
            conversation.setMessagesArray(msgDatabase.get(conversation.id));
        }

        adapter = new MainActivityAdapter(this, conversations);
        ListView listView = (ListView) findViewById(R.id.conversationsListView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    public void newConversation(View view) {
        Conversation conversation = new Conversation();
        conversation.setFriendName(getString(R.string.default_friend_name));
        conversation.setMessagesArray(new ArrayList<Msg>());
        // Inserting first sets the id, so the list entry already carries the key its messages will
        // use.
        conversationDatabase.insert(conversation);
        conversations.add(conversation);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The conversation screen starts a new list on Back, so this one finishes.
        Intent intent = new Intent(this, ConversationActivity.class);
        intent.putExtra("conversation", conversations.get(position));
        intent.putExtra("position", position);
        startActivity(intent);
        finish();
    }
}
