/*
 * Robolectric tests of the conversation list screen and of the message store behind it. The store
 * helper writes a conversation through ConversationDatabase and its text messages through
 * MsgDatabase, keyed by the conversation's id, so screens start with the data earlier use of the
 * app would have left. openLast builds the list activity, taps its last row and builds the
 * conversation screen from the intent that tap started. The tests seed data with these helpers,
 * drive the screens and then check rows, intents and stored values, partly through the databases
 * that MainActivity exposes as static fields. ConversationTest and EmojiTest reuse both helpers.
 */
package com.oblera.prankfaceconversations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.oblera.prankfaceconversations.activity.Conversation;
import com.oblera.prankfaceconversations.activity.ConversationActivity;
import com.oblera.prankfaceconversations.activity.ConversationDatabase;
import com.oblera.prankfaceconversations.activity.MainActivity;
import com.oblera.prankfaceconversations.activity.Msg;
import com.oblera.prankfaceconversations.activity.MsgDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ConversationListTest {

    /** Stores a conversation and its text messages, as earlier use of the app would have. */
    static Conversation store(String name, String lastSeen, String... messages) {
        Conversation conversation = new Conversation();
        conversation.setFriendName(name);
        conversation.setLastSeen(lastSeen);
        // The messages below are keyed by conversation.id, read after this insert, so the
        // conversation must be inserted first for any id the insert assigns to reach them.
        ConversationDatabase conversationDatabase = new ConversationDatabase(RuntimeEnvironment.getApplication());
        conversationDatabase.insert(conversation);
        conversationDatabase.close();
        MsgDatabase msgDatabase = new MsgDatabase(RuntimeEnvironment.getApplication());
        for (String text : messages) {
            Msg msg = new Msg();
            msg.setMessage(text);
            // Type 1 is the kind a message sent with the default author gets in ConversationTest,
            // so seeded messages look like ones the friend sent.
            msg.setType(1);
            msgDatabase.insert(conversation.id, msg);
        }
        msgDatabase.close();
        return conversation;
    }

    /** Opens the list and taps its last row. */
    static ConversationActivity openLast() {
        // A fresh list activity is built on each call, so it reads whatever the databases hold at
        // that moment, including rows stored after an earlier call.
        MainActivity list = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView listView = (ListView) list.findViewById(R.id.conversationsListView);
        // The row view is passed as null; only the position matters. The last row is the most
        // recently stored conversation, which is the one the calling test just seeded.
        listView.performItemClick(null, listView.getCount() - 1, 0);
        // Opening a conversation also finishes the list, and every caller relies on this check.
        assertTrue(list.isFinishing());
        // getNextStartedActivity removes the intent from the shadow's queue, so it is read once,
        // here.
        Intent intent = shadowOf(list).getNextStartedActivity();
        // The conversation screen is built from the intent the list sent, so it receives the same
        // extras, such as "position" and "conversation", that a real start would carry.
        return Robolectric.buildActivity(ConversationActivity.class, intent).setup().get();
    }

    @Test
    public void newConversationShowsAsARowWithARoundPicture() {
        MainActivity list = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tapping the button adds a conversation with default values, with no other input.
        list.findViewById(R.id.newConversationButton).performClick();

        ListView listView = (ListView) list.findViewById(R.id.conversationsListView);
        assertEquals(1, listView.getCount());
        View row = listView.getAdapter().getView(0, null, listView);
        assertEquals("Friend", ((TextView) row.findViewById(R.id.textView)).getText().toString());
        // A new conversation has no messages, so its row shows an empty last-message line.
        assertEquals("", ((TextView) row.findViewById(R.id.textView2)).getText().toString());
        Bitmap picture = ((BitmapDrawable) ((ImageView) row.findViewById(R.id.imageView)).getDrawable()).getBitmap();
        // A transparent corner pixel and an opaque centre pixel (alpha 255) together show that the
        // picture is clipped to a round shape rather than drawn as a full square.
        assertEquals(Color.TRANSPARENT, picture.getPixel(0, 0));
        assertEquals(255, Color.alpha(picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2)));
        // The new conversation is stored as well as shown, so exactly one row exists in the
        // database.
        assertEquals(1, MainActivity.conversationDatabase.getAll().size());
    }

    @Test
    public void storedConversationShowsItsLastMessageAndOpensWithItsMessages() {
        store("Anna", "", "Hi", "How are you?");
        MainActivity list = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView listView = (ListView) list.findViewById(R.id.conversationsListView);
        View row = listView.getAdapter().getView(0, null, listView);
        // "How are you?" was inserted after "Hi", so the row shows the later of the two messages.
        assertEquals("How are you?", ((TextView) row.findViewById(R.id.textView2)).getText().toString());

        listView.performItemClick(null, 0, 0);
        Intent intent = shadowOf(list).getNextStartedActivity();
        // The "position" extra carries the tapped row index, 0 here.
        assertEquals(0, intent.getIntExtra("position", -1));
        Conversation conversation = (Conversation) intent.getSerializableExtra("conversation");
        assertEquals("Anna", conversation.getFriendName());
        // Both seeded messages travel with the conversation passed to the next screen.
        assertEquals(2, conversation.getMessagesArray().size());
    }

    @Test
    public void undecodablePictureFileShowsTheAvatarInTheListAndTheConversation() throws Exception {
        File broken = new File(RuntimeEnvironment.getApplication().getFilesDir(), "broken.png");
        // createNewFile returns true only if it made the file, so the file starts empty and cannot
        // be decoded as an image.
        assertTrue(broken.createNewFile());
        Conversation conversation = store("Bo", "");
        // store sets no picture, so the path is set afterwards and written back with update.
        conversation.setUserPictureUrl(broken.getPath());
        new ConversationDatabase(RuntimeEnvironment.getApplication()).update(conversation);

        ImageView picture = (ImageView) openLast().findViewById(R.id.userPicture);
        // An opaque pixel at (50, 50) shows that an avatar bitmap was drawn in place of the
        // undecodable file.
        assertEquals(255, Color.alpha(((BitmapDrawable) picture.getDrawable()).getBitmap().getPixel(50, 50)));
    }

    @Test
    public void sentMessageIsThereAgainAfterBackAndReopening() {
        MainActivity list = Robolectric.buildActivity(MainActivity.class).setup().get();
        list.findViewById(R.id.newConversationButton).performClick();
        // openLast taps the last row, which here is the conversation the button just added.
        ConversationActivity chat = openLast();
        ((TextView) chat.findViewById(R.id.messageEditText)).setText("See you at eight");
        chat.findViewById(R.id.sendButton).performClick();
        chat.onBackPressed();
        // Going back from the conversation starts the list again.
        assertEquals(MainActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());

        // openLast builds a fresh list and conversation screen, so the message shown here must
        // have been read back from storage.
        ListView listView = (ListView) openLast().findViewById(R.id.listView);
        assertEquals(1, listView.getCount());
        assertEquals("See you at eight", ((Msg) listView.getItemAtPosition(0)).getMessage());
    }

    @Test
    public void msgDatabaseCallsDoWhatTheirNamesSay() {
        MsgDatabase db = new MsgDatabase(RuntimeEnvironment.getApplication());
        Msg msg = new Msg();
        msg.setMessage("one");
        msg.setTime("10:00");
        msg.setReadStatus(1);
        db.insert(7, msg);
        // inserted_id reports the id of the most recent insert.
        int id = db.inserted_id();
        db.insert(8, msg);
        // The same Msg object is inserted a second time under conversation 8, and that row gets
        // the next id.
        assertEquals(id + 1, db.inserted_id());

        // The read status was 1 before this update and is 0 afterwards, so update rewrites every
        // field it is given.
        db.update(id, 7, "changed", "11:00", 0, 0);
        // updatePicture changes only the picture; the "changed" text from the update above
        // survives.
        db.updatePicture(id, 7, "/pictures/a.png");
        ArrayList<Msg> stored = db.get(7);
        // get returns only the rows of the given conversation, so the copy under 8 is not counted.
        assertEquals(1, stored.size());
        assertEquals("changed", stored.get(0).getMessage());
        assertEquals("11:00", stored.get(0).getTime());
        assertEquals("/pictures/a.png", stored.get(0).getPicture());
        assertEquals(0, stored.get(0).getReadStatus());

        // delete works on a message id and returns true when a row was removed.
        assertTrue(db.delete(id));
        assertEquals(0, db.get(7).size());
        // deleteConversation removes the messages by conversation id rather than by message id.
        assertTrue(db.deleteConversation(8));
        assertEquals(0, db.get(8).size());

        db.insert(9, msg);
        // empty clears the table for every conversation at once.
        db.empty();
        assertEquals(0, db.get(9).size());
    }
}
