/*
 * Robolectric tests of the conversation screen: showing a stored conversation, sending messages,
 * editing and deleting them, editing the title, picking pictures and handling the back button.
 * Each test seeds data with ConversationListTest.store, opens the screen with openLast, drives
 * views or menu items, and then checks what the screen shows and what MainActivity's static
 * databases hold. Screens that return a result, such as the message and conversation editors or
 * the gallery, are simulated: the test takes the request the screen made with
 * startActivityForResult and feeds a result back with receiveResult. That result can only be
 * delivered after the request exists. The Gallery provider answers orientation queries for picked
 * pictures.
 */
package com.oblera.prankfaceconversations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.oblera.prankfaceconversations.activity.Conversation;
import com.oblera.prankfaceconversations.activity.ConversationActivity;
import com.oblera.prankfaceconversations.activity.EditConversationActivity;
import com.oblera.prankfaceconversations.activity.EditMessageActivity;
import com.oblera.prankfaceconversations.activity.MainActivity;
import com.oblera.prankfaceconversations.activity.Msg;
import com.oblera.prankfaceconversations.activity.UnderConstruction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ConversationTest {

    /** Plays the gallery's media store: the picked picture's row says it is rotated by 90 degrees. */
    public static class Gallery extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Every query returns the same single row, whatever the uri, projection or selection,
            // so any orientation lookup sees a turn of 90.
            MatrixCursor cursor = new MatrixCursor(new String[]{"orientation"});
            cursor.addRow(new Object[]{90});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri reports a PNG type.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not used by the tests, so insert, delete and update store nothing.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static String text(Activity activity, int id) {
        // Reads the text currently shown by the TextView with the given id.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static ArrayList<Msg> shown(ConversationActivity chat) {
        // Collects the Msg items the message list exposes, in display order, so tests can count
        // and inspect what the screen holds.
        ListView listView = (ListView) chat.findViewById(R.id.listView);
        ArrayList<Msg> msgs = new ArrayList<>();
        for (int i = 0; i < listView.getCount(); i++) {
            msgs.add((Msg) listView.getItemAtPosition(i));
        }
        return msgs;
    }

    private static Conversation stored(int id) {
        // Goes through getAll and matches on id, which reads the stored row even after the screen
        // has changed it.
        for (Conversation conversation : MainActivity.conversationDatabase.getAll()) {
            if (conversation.id == id) {
                return conversation;
            }
        }
        // A missing id fails the test with the id in its message instead of returning null.
        throw new AssertionError("no conversation " + id);
    }

    /** Hands a 300x200 gallery picture back for the request the screen made last. */
    private static void pick(ConversationActivity chat) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 300x200 ARGB bitmap is encoded as PNG; PNG compression is lossless, so the
        // quality value does not matter.
        Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        pick(chat, png.toByteArray());
    }

    private static void pick(ConversationActivity chat, byte[] file) {
        // The authority matches the one Gallery is created under in
        // pickedPicturesAreSavedAndStored, so orientation queries for this uri reach that
        // provider.
        Uri picked = Uri.parse("content://gallery.test/picked");
        // The supplier builds a new stream on each call, so every openInputStream on the uri reads
        // the given bytes from the start.
        shadowOf(chat.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(file));
        // The request must be the most recent one the screen started, and it must be a pick
        // intent.
        ShadowActivity.IntentForResult request = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, request.intent.getAction());
        // The result is delivered against the same request intent so that its request code
        // matches, and the picked uri comes back as the intent data.
        shadowOf(chat).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().setData(picked));
    }

    @Test
    public void screenShowsNameLastSeenAndMessages() {
        ConversationListTest.store("Anna", "", "Hi", "How are you?");
        ConversationActivity chat = ConversationListTest.openLast();
        assertEquals("Anna", text(chat, R.id.userNameTextView));
        // An empty last-seen value hides that line entirely.
        assertEquals(View.GONE, chat.findViewById(R.id.lastSeenTextView).getVisibility());
        assertEquals(2, shown(chat).size());
        // The loader is hidden once the messages are shown.
        assertEquals(View.GONE, chat.findViewById(R.id.loader).getVisibility());

        // Ben is stored after Anna, so the next openLast opens Ben's conversation from a freshly
        // built list.
        ConversationListTest.store("Ben", "last seen today at 9:41");
        chat = ConversationListTest.openLast();
        assertEquals("last seen today at 9:41", text(chat, R.id.lastSeenTextView));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.lastSeenTextView).getVisibility());
    }

    @Test
    public void sentMessagesTakeTheAuthorTheBubbleChose() {
        Conversation conversation = ConversationListTest.store("Anna", "");
        ConversationActivity chat = ConversationListTest.openLast();
        TextView field = (TextView) chat.findViewById(R.id.messageEditText);

        field.setText("from the friend");
        // With text entered, the author bubble is shown next to the field.
        assertEquals(View.VISIBLE, chat.findViewById(R.id.msgAuthorBubble).getVisibility());
        // The first send uses the default author, which is stored as type 1.
        chat.findViewById(R.id.sendButton).performClick();
        field.setText("from me");
        // Tapping the bubble switches the author, so the second message is stored as type 0.
        chat.findViewById(R.id.msgAuthorBubble).performClick();
        chat.findViewById(R.id.sendButton).performClick();

        // Sending clears the field.
        assertEquals("", field.getText().toString());
        assertEquals(2, shown(chat).size());
        ArrayList<Msg> stored = MainActivity.msgDatabase.get(conversation.id);
        assertEquals("from the friend", stored.get(0).getMessage());
        assertEquals(1, stored.get(0).getType());
        assertEquals("from me", stored.get(1).getMessage());
        assertEquals(0, stored.get(1).getType());
    }

    @Test
    public void emptySendAndCallOpenUnderConstruction() {
        ConversationListTest.store("Anna", "");
        ConversationActivity chat = ConversationListTest.openLast();
        // With an empty field, send opens UnderConstruction instead of adding a message.
        chat.findViewById(R.id.sendButton).performClick();
        Intent intent = shadowOf(chat).getNextStartedActivity();
        assertEquals(UnderConstruction.class.getName(), intent.getComponent().getClassName());
        // Only that one screen was started, and no message was added.
        assertTrue(shadowOf(chat).getNextStartedActivity() == null && shown(chat).isEmpty());

        // A PopupMenu is used only to obtain an empty Menu for the activity to inflate its options
        // into.
        Menu menu = new PopupMenu(chat, chat.findViewById(R.id.listView)).getMenu();
        chat.onCreateOptionsMenu(menu);
        chat.onOptionsItemSelected(menu.findItem(R.id.menuPhone));
        assertEquals(UnderConstruction.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());

        // The first intent is reused to build the screen it pointed at.
        UnderConstruction screen = Robolectric.buildActivity(UnderConstruction.class, intent).setup().get();
        // That screen's content is a single TextView that shows the under_construction string.
        assertEquals(screen.getString(R.string.under_construction),
                ((TextView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getText().toString());
    }

    @Test
    public void editedMessageReplacesItAndDeletedMessageGoes() {
        Conversation conversation = ConversationListTest.store("Anna", "", "Hi", "Bye");
        ConversationActivity chat = ConversationListTest.openLast();
        ListView listView = (ListView) chat.findViewById(R.id.listView);

        // Tapping a message opens the message editor for a result; position 1 is "Bye".
        listView.performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult request = shadowOf(chat).getNextStartedActivityForResult();
        EditMessageActivity edit = Robolectric.buildActivity(EditMessageActivity.class, request.intent).setup().get();
        // The editor opens with the tapped message's text.
        assertEquals("Bye", text(edit, R.id.editMessageText));
        ((TextView) edit.findViewById(R.id.editMessageText)).setText("See you");
        ((TextView) edit.findViewById(R.id.editMessageTime)).setText("21:05");
        // Clicking the checkbox marks the message as read, so the stored read status becomes 1.
        edit.findViewById(R.id.readCheckBox).performClick();
        edit.findViewById(R.id.saveButton).performClick();
        // The editor's own result code and intent are handed back to the conversation screen.
        shadowOf(chat).receiveResult(request.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());

        // The edited message keeps its index 1, so it replaced the original rather than being
        // added.
        Msg edited = MainActivity.msgDatabase.get(conversation.id).get(1);
        assertEquals("See you", edited.getMessage());
        assertEquals("21:05", edited.getTime());
        assertEquals(1, edited.getReadStatus());
        View row = listView.getAdapter().getView(1, null, listView);
        // A read message shows its time followed by two check marks.
        assertEquals("21:05 ✓✓", ((TextView) row.findViewById(R.id.msgTime)).getText().toString());

        listView.performItemClick(null, 0, 0);
        request = shadowOf(chat).getNextStartedActivityForResult();
        edit = Robolectric.buildActivity(EditMessageActivity.class, request.intent).setup().get();
        // Deleting "Hi" from the editor leaves only "See you", which moves to index 0 both on
        // screen and in the store.
        edit.findViewById(R.id.deleteButton).performClick();
        shadowOf(chat).receiveResult(request.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());

        assertEquals(1, shown(chat).size());
        assertEquals("See you", MainActivity.msgDatabase.get(conversation.id).get(0).getMessage());
        assertEquals(1, MainActivity.msgDatabase.get(conversation.id).size());
    }

    @Test
    public void titleEditReachesTheStore() {
        Conversation conversation = ConversationListTest.store("Anna", "");
        ConversationActivity chat = ConversationListTest.openLast();
        // Tapping the title area opens the conversation editor for a result.
        chat.findViewById(R.id.titleLayout).performClick();
        ShadowActivity.IntentForResult request = shadowOf(chat).getNextStartedActivityForResult();
        EditConversationActivity edit = Robolectric.buildActivity(EditConversationActivity.class, request.intent).setup().get();
        ((TextView) edit.findViewById(R.id.editFriendName)).setText("Boss");
        ((TextView) edit.findViewById(R.id.editLastSeen)).setText("online");
        edit.findViewById(R.id.saveButton).performClick();
        shadowOf(chat).receiveResult(request.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());

        assertEquals("Boss", text(chat, R.id.userNameTextView));
        // A non-empty last-seen value makes that line visible again.
        assertEquals(View.VISIBLE, chat.findViewById(R.id.lastSeenTextView).getVisibility());
        // stored reads the database, so these lines prove that the edit was saved and not only
        // shown.
        assertEquals("Boss", stored(conversation.id).getFriendName());
        assertEquals("online", stored(conversation.id).getLastSeen());
    }

    @Test
    public void pickedPicturesAreSavedAndStored() {
        // Creates the Gallery provider under the authority that pick's uri uses.
        Robolectric.buildContentProvider(Gallery.class).create("gallery.test");
        Conversation conversation = ConversationListTest.store("Anna", "");
        ConversationActivity chat = ConversationListTest.openLast();
        Menu menu = new PopupMenu(chat, chat.findViewById(R.id.listView)).getMenu();
        chat.onCreateOptionsMenu(menu);

        chat.onOptionsItemSelected(menu.findItem(R.id.setProfilePicture));
        // Bytes that cannot be decoded store no profile picture, and the url stays null.
        pick(chat, new byte[0]);
        assertNull(stored(conversation.id).getUserPictureUrl());
        // Each pick consumes the pending request, so the menu item is chosen again before the next
        // pick.
        chat.onOptionsItemSelected(menu.findItem(R.id.setProfilePicture));
        pick(chat);
        String profile = stored(conversation.id).getUserPictureUrl();
        // A valid picture is written to a file under the PrankFackApp folder of external storage,
        // and its path is stored.
        assertTrue(profile.startsWith(new File(Environment.getExternalStorageDirectory(), "PrankFackApp").getPath()));
        Bitmap saved = BitmapFactory.decodeFile(profile);
        // The 300x200 input is saved as 500x500, so the profile picture has a fixed size whatever
        // the input.
        assertEquals(500, saved.getWidth());
        assertEquals(500, saved.getHeight());

        chat.onOptionsItemSelected(menu.findItem(R.id.setTheBackground));
        pick(chat);
        // The 300x200 picture turned by 90 degrees is 200x300, then scaled to a width of 1000.
        saved = BitmapFactory.decodeFile(stored(conversation.id).getBackgroundImageUrl());
        assertEquals(1000, saved.getWidth());
        assertEquals(1500, saved.getHeight());

        // The camera icon picks a picture to send as a message rather than as a profile or
        // background.
        chat.findViewById(R.id.cameraImageView).performClick();
        pick(chat);
        Msg picture = MainActivity.msgDatabase.get(conversation.id).get(0);
        // Type 3 marks a picture message, and its picture path points to a file that was written.
        assertEquals(3, picture.getType());
        assertTrue(new File(picture.getPicture()).exists());
        ListView listView = (ListView) chat.findViewById(R.id.listView);
        View row = listView.getAdapter().getView(0, null, listView);
        // A picture row shows the image and hides the text view.
        assertEquals(View.VISIBLE, row.findViewById(R.id.msgPicture).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.msgText).getVisibility());
    }

    @Test
    public void backClosesTheEmojiPanelFirstThenReturnsTheConversation() {
        ConversationListTest.store("Anna", "", "Hi");
        ConversationActivity chat = ConversationListTest.openLast();
        // Opens the emoji panel so that the first back press has something to close.
        chat.findViewById(R.id.emojiToggleImageView).performClick();
        chat.onBackPressed();
        assertEquals(View.GONE, chat.findViewById(R.id.emojicons).getVisibility());
        // While the panel is open, back only closes it and the screen stays.
        assertFalse(chat.isFinishing());

        chat.onBackPressed();
        assertTrue(chat.isFinishing());
        // The second back press finishes the screen with RESULT_OK and returns the conversation,
        // whose last message is "Hi".
        Intent result = shadowOf(chat).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(chat).getResultCode());
        assertEquals("Hi", ((Conversation) result.getSerializableExtra("conversation")).getLastMessage());
        // Finishing also starts the list screen.
        assertEquals(MainActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
    }
}
