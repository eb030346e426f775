/*
 * Shows one conversation as a scrolling list of message bubbles and lets the user add text
 * messages (with an emoji panel), add picture messages, and set the friend's avatar and the chat
 * background from gallery picks. The Conversation arrives as an intent extra, and its message list
 * feeds a ConversationAdapter through the shared msgs list. Every change to the messages is
 * written back by rewriting all of this conversation's rows in MainActivity.msgDatabase. Editing a
 * message or the title happens in other activities, whose results come back through
 * onActivityResult and are routed by request code. Pressing back hands the updated conversation
 * and its list position back as the activity result.
 */
package com.oblera.prankfaceconversations.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.facebook.ads.AdSettings;
import com.facebook.appevents.AppEventsLogger;
import com.oblera.prankfaceconversations.R;
import com.oblera.prankfaceconversations.Utils.AddOptimization;
import com.oblera.prankfaceconversations.Utils.CommonUtilities;
import com.oblera.prankfaceconversations.emojicon.EmojiconEditText;
import com.oblera.prankfaceconversations.emojicon.EmojiconGridFragment;
import com.oblera.prankfaceconversations.emojicon.EmojiconsFragment;
import com.oblera.prankfaceconversations.emojicon.emoji.Emojicon;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class ConversationActivity extends AppCompatActivity implements
        AdapterView.OnItemClickListener,
        EmojiconGridFragment.OnEmojiconClickedListener,
        EmojiconsFragment.OnEmojiconBackspaceClickedListener {


    /**
     * Request codes for startActivityForResult; onActivityResult tells the returning picker or
     * editor apart by these values, so each must stay distinct.
     */
    private static final int EDIT_MSG = 100;
    private static final int SELECT_PHOTO = 200;
    private static final int EDIT_TITLE = 300;
    private static final int SELECT_BACKGROUND = 400;
    private static final int ADD_PIC_MSG = 500;

    boolean isKeyBoardVisible = true;

    EmojiconEditText messageEditText;
    ImageView sendButton;
    ImageView cameraImageView;
    ImageView emojiToggleImageView;
    ImageView msgAuthorBubble;
    FrameLayout emojicons;
    TextView userNameTextView, lastSeenTextView;
    LinearLayout titleLayout;
    ListView listView;
    ConversationAdapter adapter;
    ArrayList<Msg> msgs;
    Conversation conversation;
    ImageView userPicture;
    int conversationPosition;


    /**
     * Side that authors the next text message, 0 or 1, flipped by setNextMessageAuthor; a text
     * message stores it as its type, and a picture message maps it to type 2 (for 0) or 3 (for 1).
     */
    int nextMessageAuthor = 1;


    /**
     * Static, so every instance of this activity shares the last analytics handle and tracker
     * created in onCreate.
     */
    public static GoogleAnalytics analytics;
    public static Tracker tracker;
    Configuration config;


    /**
     * Deletes all stored messages of this conversation and reinserts them one by one, so the
     * stored order always equals list order and a null or empty list leaves no rows. It reads
     * conversation.getMessagesArray() rather than msgs, which is why onPause and onStop call
     * setMessagesArray(msgs) first.
     */
    public void updateConversationMessagesSQL() {
        MainActivity.msgDatabase.deleteConversation(conversation.id);
        if (conversation.getMessagesArray() != null)
            for (int j = 0; j < conversation.getMessagesArray().size(); j++) {
                MainActivity.msgDatabase.insert(conversation.id, conversation.getMessagesArray().get(j));
            }
    }

    /**
     * Persists the conversation's own fields (name, last seen, picture paths) through the
     * conversation table, separate from the message rows.
     */
    public void updateConversationSQL() {
        MainActivity.conversationDatabase.update(conversation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation);


        // Ad and event SDKs are set up before any views use them; loadAudienceNetworkAd runs after
        // the AddOptimization instance is built.
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);
        new AddOptimization(this);

        AddOptimization.loadAudienceNetworkAd();

        // The "advs" preference defaults to 1 when unset, and in that case the loading overlay is
        // hidden right away.
        if (getSharedPreferences("prank", Context.MODE_PRIVATE).getInt("advs", 1) == 1) {
            RelativeLayout loader = (RelativeLayout) findViewById(R.id.loader);
            loader.setVisibility(View.GONE);
        }


        ImageView inputCorner = (ImageView) findViewById(R.id.inputCorner);
        config = getResources().getConfiguration();


        // In right-to-left layouts the mirrored drawable is chosen, here and for the back arrow
        // and author bubble below.
        if (config.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            inputCorner.setImageResource(R.drawable.white_corner_left);
        }


        analytics = GoogleAnalytics.getInstance(this);
        analytics.setLocalDispatchPeriod(getResources().getInteger(R.integer.ga_dispatchPeriod));
        tracker = analytics.newTracker("UA-XXXXXXXX-X");
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);
        tracker.setScreenName("Android Conversation Screen");
        // Sends one UX event each time the screen is created.
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory("UX")
                .setAction("click")
                .setLabel("submit")
                .build());


        Intent intent = getIntent();
        conversation = (Conversation) intent.getSerializableExtra("conversation");
        // Position of this conversation in the caller's list; it is passed on unchanged to the
        // title editor and back in the result so the caller can update the matching row.
        conversationPosition = intent.getIntExtra("position", 0);

        // Actions Bar
        final ActionBar actionBar = getSupportActionBar();
        View actionBarView = getLayoutInflater().inflate(R.layout.conversation_action_bar, null);
        actionBarView.setPadding(0, 0, 0, 0);
        actionBar.setCustomView(actionBarView, new ActionBar.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayShowTitleEnabled(false);

        ((Toolbar) actionBarView.getParent()).setContentInsetsAbsolute(0, 0);

        emojicons = (FrameLayout) findViewById(R.id.emojicons);
        // The emoji fragment is added once here but hidden until toggleEmojiKeyboard shows it.
        setEmojiconFragment(false);
        emojicons.setVisibility(View.GONE);

        ImageView backArrow = (ImageView) actionBarView.findViewById(R.id.backArrow);

        if (config.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            backArrow.setImageResource(R.drawable.back_arrow_right);
        }


        messageEditText = (EmojiconEditText) findViewById(R.id.messageEditText);
        sendButton = (ImageView) findViewById(R.id.sendButton);
        titleLayout = (LinearLayout) findViewById(R.id.titleLayout);
        userNameTextView = (TextView) findViewById(R.id.userNameTextView);
        lastSeenTextView = (TextView) findViewById(R.id.lastSeenTextView);
        listView = (ListView) findViewById(R.id.listView);
        emojiToggleImageView = (ImageView) findViewById(R.id.emojiToggleImageView);
        msgAuthorBubble = (ImageView) findViewById(R.id.msgAuthorBubble);
        cameraImageView = (ImageView) findViewById(R.id.cameraImageView);

        if (config.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            msgAuthorBubble.setImageResource(R.drawable.white_bubble_right);
        }

        userNameTextView.setText(conversation.getFriendName());
        lastSeenTextView.setText(conversation.getLastSeen());

        // An empty last-seen text hides the line completely instead of leaving a blank row under
        // the name.
        if (conversation.getLastSeen().length() == 0) {
            lastSeenTextView.setVisibility(View.GONE);
        } else {
            lastSeenTextView.setVisibility(View.VISIBLE);
        }

        // Tapping the text field closes the emoji panel so it and the soft keyboard are not open
        // together.
        messageEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emojicons.setVisibility(View.GONE);

            }
        });

        // Both callbacks set the same state, but onTextChanged sees the text after the edit and so
        // decides the final look: deleting the last character gives length 1 before and 0 after,
        // ending on the mic icon with the camera shown.
        messageEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                if (s.length() > 0) {
                    sendButton.setImageResource(R.drawable.send);
                    msgAuthorBubble.setVisibility(View.VISIBLE);
                    cameraImageView.setVisibility(View.GONE);
                } else {
                    sendButton.setImageResource(R.drawable.mic);
                    msgAuthorBubble.setVisibility(View.GONE);
                    cameraImageView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (s.length() > 0) {
                    sendButton.setImageResource(R.drawable.send);
                    msgAuthorBubble.setVisibility(View.VISIBLE);
                    cameraImageView.setVisibility(View.GONE);
                } else {
                    sendButton.setImageResource(R.drawable.mic);
                    msgAuthorBubble.setVisibility(View.GONE);
                    cameraImageView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        // A non-empty field sends a message; with an empty field the button shows the mic icon and
        // opens the placeholder screen instead.
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (messageEditText.getText().toString().length() > 0) {
                    Msg m = new Msg();
                    m.setMessage(messageEditText.getText().toString());

                    // The current author choice becomes the message type, which the adapter uses
                    // to pick the bubble side.
                    m.setType(nextMessageAuthor);

                    msgs.add(m);

                    adapter.notifyDataSetChanged();
                    // The new message is persisted at once, before the field is cleared, so a
                    // crash right after sending keeps it.
                    updateConversationMessagesSQL();

                    // Clearing the field also fires the text watcher, which switches the button
                    // back to the mic icon.
                    messageEditText.setText("");
                } else {
                    showUnderConstruction(null);
                }

            }
        });


        if (conversation.getBackgroundImageUrl() != null) {
            ImageView bg = (ImageView) findViewById(R.id.bg);
            // createFromPath yields null when the file is gone or can't be decoded, which leaves
            // the background empty.
            Drawable d = Drawable.createFromPath(conversation.getBackgroundImageUrl());
            bg.setImageDrawable(d);

        } else {
            Log.d("DebugTag", "no saved background");
        }


        userPicture = (ImageView) findViewById(R.id.userPicture);

        Bitmap bmp = null;


        // Falls back to the bundled avatar when no path is stored or the file no longer exists or
        // can't be decoded.
        if (conversation.getUserPictureUrl() != null) {
            File imgFile = new File(conversation.getUserPictureUrl());
            if (imgFile.exists()) {
                bmp = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                if (bmp == null) {
                    bmp = BitmapFactory.decodeResource(getResources(), R.drawable.avatar);
                }


                // Centre-crops to a square on the shorter side: an 800x600 image gives x offset
                // (800-600)/2 = 100 and a 600x600 square. A square input is left as it is.
                if (bmp.getWidth() > bmp.getHeight()) {
                    bmp = Bitmap.createBitmap(bmp, (bmp.getWidth() - bmp.getHeight()) / 2, 0, bmp.getHeight(), bmp.getHeight());
                } else if (bmp.getWidth() < bmp.getHeight()) {
                    bmp = Bitmap.createBitmap(bmp, 0, (bmp.getHeight() - bmp.getWidth()) / 2, bmp.getWidth(), bmp.getWidth());
                }


            } else {
                bmp = BitmapFactory.decodeResource(getResources(), R.drawable.avatar);
            }
        } else {
            bmp = BitmapFactory.decodeResource(getResources(), R.drawable.avatar);
        }




        // The side length of the square is passed as the corner value for the rounded avatar.
        userPicture.setImageBitmap(ImageHelper.getRoundedCornerBitmap(bmp, bmp.getWidth()));


        // Tapping the avatar starts a gallery pick, handled under SELECT_PHOTO.
        userPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                photoPickerIntent.setType("image/*");
                startActivityForResult(photoPickerIntent, SELECT_PHOTO);


            }
        });

        // Opens the title editor with the whole conversation; the edited copy comes back under
        // EDIT_TITLE.
        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent intent = new Intent(getApplicationContext(), EditConversationActivity.class);
                intent.putExtra("conversation", conversation);
                intent.putExtra("position", conversationPosition);
                startActivityForResult(intent, EDIT_TITLE);


            }
        });


        // Fetch conversation Messages


        listView.setDivider(null);
        listView.setOnItemClickListener(this);

        // An empty list is used when the conversation has no messages yet, so the adapter and the
        // send handler always have a list to work with.
        msgs = new ArrayList<>();

        if (conversation.getMessagesArray() != null)
            msgs = conversation.getMessagesArray();

        // The adapter shares msgs, so every add or remove below must be followed by
        // notifyDataSetChanged for the list to redraw.
        adapter = new ConversationAdapter(getApplicationContext(), msgs);
        listView.setAdapter(adapter);


    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_conversation, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.menuPhone) {

            // The phone item only opens the placeholder screen.
            showUnderConstruction(null);
            return true;
        } else if (id == R.id.menuAttachment) {

            addPictureMsg(null);
            return true;
        } else if (id == R.id.setTheBackground) {

            setTheBackground();
            return true;
        } else if (id == R.id.setProfilePicture) {

            // Same gallery pick as tapping the avatar, so both paths end in the SELECT_PHOTO
            // branch.
            Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
            photoPickerIntent.setType("image/*");
            startActivityForResult(photoPickerIntent, SELECT_PHOTO);


            return true;
        }


        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The tapped message and its index go to the editor; the index is what onActivityResult
        // uses to put the edited copy back in place.
        Msg msg = msgs.get(position);


        Intent intent = new Intent(getApplicationContext(), EditMessageActivity.class);
        intent.putExtra("msg", msg);
        intent.putExtra("position", position);
        startActivityForResult(intent, EDIT_MSG);

    }

    public void saveUserPicture(Bitmap bmp, File file) throws IOException {

        FileOutputStream out = null;

        try {
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 has no effect on the output. A write error
            // is printed and thrown on, so the caller stores no path to a missing or partial file.
            if (!bmp.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException("Could not write " + file);
            }

        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Maps the three EXIF rotation constants to degrees; any other value, including normal and the
     * mirrored orientations, gives 0.
     */
    private static int exifToDegrees(int exifOrientation) {
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270;
        }
        return 0;
    }

    /**
     * Looks up the file path stored in the media DATA column for a content Uri and reads it from
     * the first row; the query must return at least one row.
     */
    public String getPath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        int column_index = cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }


    /**
     * Reads the media store's orientation column for the picked image in degrees. It returns -1
     * when the query does not give exactly one row, and callers treat that like 0, so no rotation
     * is applied.
     */
    public static int getOrientation(Context context, Uri photoUri) {
        Cursor cursor = context.getContentResolver().query(photoUri,
                new String[]{"orientation"}, null, null, null);

        if (cursor.getCount() != 1) {
            cursor.close();
            return -1;
        }

        cursor.moveToFirst();
        int orientation = cursor.getInt(0);
        cursor.close();
        return orientation;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == EDIT_MSG) {
            if (resultCode == Activity.RESULT_OK) {

                // A missing position extra defaults to 0, so the editor must always send one back.
                int msgPosition = data.getIntExtra("position", 0);


                // The old entry is always removed; if no "msg" extra came back the message stays
                // deleted, otherwise the edited copy is put back at the same index.
                msgs.remove(msgPosition);
                if (data.hasExtra("msg")) {
                    Msg msg = (Msg) data.getSerializableExtra("msg");
                    msgs.add(msgPosition, msg);
                }

                adapter.notifyDataSetChanged();

                updateConversationMessagesSQL();


            }
        } else if (requestCode == SELECT_PHOTO) {
            if (resultCode == Activity.RESULT_OK) {


                Uri selectedImage = data.getData();
                InputStream imageStream = null;
                try {
                    imageStream = getContentResolver().openInputStream(selectedImage);
                    // decodeStream returns null for data that isn't a readable image; the branch
                    // then returns without changing anything.
                    Bitmap yourSelectedImage = BitmapFactory.decodeStream(imageStream);
                    imageStream.close();
                    if (yourSelectedImage == null) {
                        return;
                    }


                    int orientation = getOrientation(getApplicationContext(), selectedImage);


                    // Handle the rotation of image
                    if (orientation > 0) {
                        Matrix matrix = new Matrix();
                        matrix.postRotate(orientation);
                        yourSelectedImage = Bitmap.createBitmap(yourSelectedImage, 0, 0, yourSelectedImage.getWidth(), yourSelectedImage.getHeight(), matrix, true);
                    }


                    // Same centre-crop as in onCreate, so the stored avatar is always square.
                    if (yourSelectedImage.getWidth() > yourSelectedImage.getHeight()) {
                        yourSelectedImage = Bitmap.createBitmap(yourSelectedImage, (yourSelectedImage.getWidth() - yourSelectedImage.getHeight()) / 2, 0, yourSelectedImage.getHeight(), yourSelectedImage.getHeight());
                    } else if (yourSelectedImage.getWidth() < yourSelectedImage.getHeight()) {
                        yourSelectedImage = Bitmap.createBitmap(yourSelectedImage, 0, (yourSelectedImage.getHeight() - yourSelectedImage.getWidth()) / 2, yourSelectedImage.getWidth(), yourSelectedImage.getWidth());
                    }


                    // The square is scaled to a fixed 500x500, which bounds the saved file size
                    // whatever the source resolution.
                    yourSelectedImage = Bitmap.createScaledBitmap(yourSelectedImage, 500, 500, false);


                    // The folder must exist before createTempFile can create a file inside it.
                    File pictureFolder = new File(Environment.getExternalStorageDirectory(), "PrankFackApp");
                    if (!pictureFolder.exists()) {
                        pictureFolder.mkdirs();
                    }
                    // createTempFile makes a file name that no other file has, so each new pick
                    // writes a new file rather than overwriting one that is still in use.
                    File pictureFile = File.createTempFile("prankapp_", ".png", pictureFolder);


                    // The path is set and saved only after the file is written; if saveUserPicture
                    // throws, the catch below skips these steps and the old avatar stays.
                    saveUserPicture(yourSelectedImage, pictureFile);
                    conversation.setUserPictureUrl(pictureFile.getPath());


                    MainActivity.conversationDatabase.update(conversation);
                    userPicture.setImageBitmap(ImageHelper.getRoundedCornerBitmap(yourSelectedImage, yourSelectedImage.getWidth()));


                } catch (IOException e) {
                    e.printStackTrace();
                }


            }
        } else if (requestCode == EDIT_TITLE) {
            if (resultCode == Activity.RESULT_OK) {
                // The edited copy replaces the held conversation entirely; msgs is attached to it
                // again in onPause and onStop through setMessagesArray.
                Conversation conv = (Conversation) data.getSerializableExtra("conversation");


                userNameTextView.setText(conv.getFriendName());
                lastSeenTextView.setText(conv.getLastSeen());

                if (conv.getLastSeen().length() == 0) {
                    lastSeenTextView.setVisibility(View.GONE);
                } else {
                    lastSeenTextView.setVisibility(View.VISIBLE);
                }

                conversation = conv;
                updateConversationSQL();


            }
        } else if (requestCode == SELECT_BACKGROUND) {
            if (resultCode == Activity.RESULT_OK) {


                Uri selectedImage = data.getData();

                InputStream imageStream = null;
                try {
                    imageStream = getContentResolver().openInputStream(selectedImage);
                    Bitmap yourSelectedImage = BitmapFactory.decodeStream(imageStream);
                    imageStream.close();
                    if (yourSelectedImage == null) {
                        return;
                    }


                    int orientation = getOrientation(getApplicationContext(), selectedImage);


                    // Handle the rotation of image
                    if (orientation > 0) {
                        Matrix matrix = new Matrix();
                        matrix.postRotate(orientation);
                        yourSelectedImage = Bitmap.createBitmap(yourSelectedImage, 0, 0, yourSelectedImage.getWidth(), yourSelectedImage.getHeight(), matrix, true);
                    }


                    // Scales to a width of 1000 and keeps the aspect ratio with height h / (w /
                    // 1000): 3000x4000 gives 1000x1333 after the int cast truncates. Narrower
                    // images are scaled up, so 500x800 becomes 1000x1600. Unlike the avatar, it is
                    // not cropped.
                    yourSelectedImage = Bitmap.createScaledBitmap(yourSelectedImage, 1000, (int) (yourSelectedImage.getHeight() * 1.0 / (yourSelectedImage.getWidth() * 1.0 / 1000d)), false);



                    File pictureFolder = new File(Environment.getExternalStorageDirectory(), "PrankFackApp");
                    if (!pictureFolder.exists()) {
                        pictureFolder.mkdirs();
                    }
                    // Each background gets its own unique file, and the background view is then
                    // loaded from that written file rather than from the bitmap in memory.
                    File pictureFile = File.createTempFile("prankapp_", ".png", pictureFolder);

                    saveUserPicture(yourSelectedImage, pictureFile);

                    conversation.setBackgroundImageUrl(pictureFile.getPath());


                    MainActivity.conversationDatabase.update(conversation);

                    ImageView bg = (ImageView) findViewById(R.id.bg);
                    Drawable d = Drawable.createFromPath(pictureFile.getPath());
                    bg.setImageDrawable(d);


                } catch (IOException e) {
                    e.printStackTrace();
                }


            }
        } else if (requestCode == ADD_PIC_MSG) {
            if (resultCode == Activity.RESULT_OK) {


                Uri selectedImage = data.getData();

                InputStream imageStream = null;
                try {
                    imageStream = getContentResolver().openInputStream(selectedImage);
                    Bitmap yourSelectedImage = BitmapFactory.decodeStream(imageStream);
                    imageStream.close();
                    if (yourSelectedImage == null) {
                        return;
                    }


                    int orientation = getOrientation(getApplicationContext(), selectedImage);


                    // Handle the rotation of image
                    if (orientation > 0) {
                        Matrix matrix = new Matrix();
                        matrix.postRotate(orientation);
                        yourSelectedImage = Bitmap.createBitmap(yourSelectedImage, 0, 0, yourSelectedImage.getWidth(), yourSelectedImage.getHeight(), matrix, true);
                    }


                    // Picture messages use the same width-1000 proportional scaling as
                    // backgrounds.
                    yourSelectedImage = Bitmap.createScaledBitmap(yourSelectedImage, 1000, (int) (yourSelectedImage.getHeight() * 1.0 / (yourSelectedImage.getWidth() * 1.0 / 1000d)), false);



                    File pictureFolder = new File(Environment.getExternalStorageDirectory(), "PrankFackApp");
                    if (!pictureFolder.exists()) {
                        pictureFolder.mkdirs();
                    }
                    File pictureFile = File.createTempFile("prankapp_", ".png", pictureFolder);

                    saveUserPicture(yourSelectedImage, pictureFile);


                    Msg msg = new Msg();

                    // A picture message carries an empty text, and the image path goes in the
                    // picture field.
                    msg.setMessage("");
                    msg.setPicture(pictureFile.getPath());

                    // Picture messages use types 2 and 3 rather than 0 and 1, so the adapter can
                    // tell them from text messages while still keeping the author side.
                    if (nextMessageAuthor == 0)
                        msg.setType(2);
                    else
                        msg.setType(3);


                    msgs.add(msg);
                    adapter.notifyDataSetChanged();


                    // Add the picture to DB

                    updateConversationMessagesSQL();


                } catch (IOException e) {
                    e.printStackTrace();
                }


            }
        }
    }

    @Override
    public void onBackPressed() {

        // Clearing focus first keeps the text field from reopening the keyboard while the panel
        // closes or the activity leaves.
        messageEditText.clearFocus();

        // Back first closes an open emoji panel; only a second press leaves the conversation.
        if (emojicons.getVisibility() == View.VISIBLE) {
            emojicons.setVisibility(View.GONE);
            emojiToggleImageView.setImageResource(R.drawable.smiley);
        } else {


            // The result carries the conversation with the current list and its original position,
            // so the caller can replace its copy.
            conversation.setMessagesArray(msgs);

            Intent returnIntent = new Intent();
            returnIntent.putExtra("conversation", conversation);
            returnIntent.putExtra("position", conversationPosition);

            setResult(Activity.RESULT_OK, returnIntent);
            finish();

            // After finishing, MainActivity is also started explicitly, with a slide animation for
            // the move.
            final Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.right_in,
                    R.anim.left_out);

        }

    }


    @Override
    protected void onStop() {
        // Messages are rewritten here and in onPause; writing on pause means changes are stored
        // even if the process is killed after the activity leaves the foreground.
        conversation.setMessagesArray(msgs);
        updateConversationMessagesSQL();
        super.onStop();

    }

    @Override
    protected void onPause() {
        conversation.setMessagesArray(msgs);
        updateConversationMessagesSQL();

        super.onPause();
    }

    /**
     * Takes a View so it can serve as a layout click handler; code calls pass null.
     */
    public void showUnderConstruction(View view) {
        Intent intent = new Intent(getApplicationContext(), UnderConstruction.class);
        startActivity(intent);
    }

    /**
     * The picked image comes back under ADD_PIC_MSG and becomes a picture message.
     */
    public void addPictureMsg(View view) {

        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setType("image/*");
        startActivityForResult(photoPickerIntent, ADD_PIC_MSG);

    }

    /**
     * The pick is handled in the SELECT_BACKGROUND branch, which scales, saves and applies the
     * image.
     */
    public void setTheBackground() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setType("image/*");
        startActivityForResult(photoPickerIntent, SELECT_BACKGROUND);

    }

    /**
     * The toggle icon always shows the other input mode: the keyboard icon while the emoji panel
     * is open, the smiley while the text keyboard is in use.
     */
    public void toggleEmojiKeyboard(View view) {


        if (emojicons.getVisibility() == View.VISIBLE) {
            emojicons.setVisibility(View.GONE);
            emojiToggleImageView.setImageResource(R.drawable.smiley);
            messageEditText.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(messageEditText, 0);
        } else {
            // The window token comes from the tapped view, so a null view skips hiding the
            // keyboard and only opens the panel.
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            emojicons.setVisibility(View.VISIBLE);
            emojiToggleImageView.setImageResource(R.drawable.keyboard);
        }

    }

    /**
     * Replaces whatever is in the emoji container with a fresh fragment; the flag is passed on to
     * EmojiconsFragment.newInstance.
     */
    private void setEmojiconFragment(boolean useSystemDefault) {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.emojicons, EmojiconsFragment.newInstance(useSystemDefault))
                .commit();
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        // Inserts the chosen emoji into the text field through the fragment's helper, which also
        // fires the text watcher.
        EmojiconsFragment.input(messageEditText, emojicon);
    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {
        // The panel's backspace deletes from the text field just as the keyboard's backspace
        // would.
        EmojiconsFragment.backspace(messageEditText);
    }

    /**
     * Flips the next author between 0 and 1 and shows the matching bubble. In right-to-left
     * layouts the left and right drawables are swapped, so the start value 1 matches the white
     * bubble set in onCreate.
     */
    public void setNextMessageAuthor(View v) {

        if (config.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            if (nextMessageAuthor == 0) {

                msgAuthorBubble.setImageResource(R.drawable.white_bubble_right);
                nextMessageAuthor = 1;
            } else {


                msgAuthorBubble.setImageResource(R.drawable.green_bubble_left);
                nextMessageAuthor = 0;
            }
        } else {
            if (nextMessageAuthor == 0) {

                msgAuthorBubble.setImageResource(R.drawable.white_bubble_left);
                nextMessageAuthor = 1;
            } else {


                msgAuthorBubble.setImageResource(R.drawable.green_bubble_right);
                nextMessageAuthor = 0;
            }
        }

    }

}
