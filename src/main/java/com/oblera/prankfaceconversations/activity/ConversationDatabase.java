/*
 * Keeps each conversation's friend name, last seen line and two image strings in one table, with
 * AUTOINCREMENT ids that the rest of the app uses as conversation keys. insert and update both
 * build their row through values, so a new column must be added there, in onCreate and in getAll.
 * Messages are not stored here; callers attach them after getAll.
 */
package com.oblera.prankfaceconversations.activity;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * SQLite store of conversations, in a database file of its own beside MsgDatabase's.
 */
public class ConversationDatabase extends SQLiteOpenHelper {

    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "prankConversations.db";
    public static final String TABLE_NAME = "conversations";

    public ConversationDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS lets the statement run against a file that already has the table.
        db.execSQL("CREATE TABLE IF NOT EXISTS `" + TABLE_NAME + "` " +
                "(`id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "`friendName` VARCHAR, " +
                "`lastSeen` VARCHAR, " +
                "`userPictureUrl` VARCHAR, " +
                "`backgroundImageUrl` VARCHAR)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Leaves out id, so insert lets SQLite pick it and update never rewrites it.
     */
    private ContentValues values(Conversation conversation) {
        ContentValues cv = new ContentValues();
        cv.put("friendName", conversation.getFriendName());
        cv.put("lastSeen", conversation.getLastSeen());
        cv.put("userPictureUrl", conversation.getUserPictureUrl());
        cv.put("backgroundImageUrl", conversation.getBackgroundImageUrl());
        return cv;
    }

    /**
     * Stores a new conversation and gives it the new row id.
     */
    public long insert(Conversation conversation) {
        // SQLiteDatabase.insert returns -1 on failure, which the cast then stores as the
        // conversation's id.
        long id = getWritableDatabase().insert(TABLE_NAME, null, values(conversation));
        conversation.id = (int) id;
        return id;
    }

    public void update(Conversation conversation) {
        // Matches on the id insert stored; a conversation never inserted has id 0, which
        // AUTOINCREMENT never hands out, so no row changes.
        getWritableDatabase().update(TABLE_NAME, values(conversation), "`id`=?",
                new String[]{String.valueOf(conversation.id)});
    }

    /**
     * Every conversation in the order it was added, without its messages.
     */
    public ArrayList<Conversation> getAll() {

        ArrayList<Conversation> conversations = new ArrayList<>();

        // Ordering by the AUTOINCREMENT id gives insertion order.
        Cursor c = getReadableDatabase().rawQuery("SELECT * FROM `" + TABLE_NAME + "` ORDER BY `id`", null);

        // An empty table makes moveToFirst false, giving an empty list.
        if (c.moveToFirst()) {
            do {
                Conversation conversation = new Conversation();
                conversation.id = c.getInt(c.getColumnIndex("id"));
                conversation.setFriendName(c.getString(c.getColumnIndex("friendName")));
                conversation.setLastSeen(c.getString(c.getColumnIndex("lastSeen")));
                conversation.setUserPictureUrl(c.getString(c.getColumnIndex("userPictureUrl")));
                conversation.setBackgroundImageUrl(c.getString(c.getColumnIndex("backgroundImageUrl")));
                conversations.add(conversation);
            } while (c.moveToNext());
        }
        c.close();

        return conversations;
    }
}
