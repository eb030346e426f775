/*
 * Keeps chat messages in one SQLite table, one row per message, keyed by an autoincrement id and
 * grouped by conversationId. getInstance returns one shared helper, though the public constructor
 * can still create others. insert maps a Msg to columns and returns the new row id. get maps one
 * conversation's rows back to Msg objects. update and updatePicture change a single row by id.
 * delete, deleteConversation and empty remove one row, one conversation or every row, and
 * inserted_id reads the highest id.
 */
package com.oblera.prankfaceconversations.activity;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class MsgDatabase extends SQLiteOpenHelper {

    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "prankMessages.db";
    public static final String TABLE_NAME = "messages_v2";
    /**
     * Created on the first getInstance call; later calls ignore their context argument.
     */
    private static MsgDatabase instance = null;

    public static MsgDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new MsgDatabase(context);
        }
        return instance;
    }

    public MsgDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created. Later schema changes would have to go
        // through DATABASE_VERSION and onUpgrade.
        db.execSQL("CREATE TABLE IF NOT EXISTS `" + TABLE_NAME + "` " +
                "(`id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "`conversationId` INTEGER, " +
                "`message` VARCHAR, " +
                "`picture` VARCHAR, " +
                "`time` VARCHAR, " +
                "`type` INTEGER, " +
                "`readStatus` INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public long insert(int conversationId, Msg msg) {

        ContentValues cv = new ContentValues();
        cv.put("conversationId", conversationId);
        cv.put("message", msg.getMessage());
        cv.put("picture", msg.getPicture());
        cv.put("time", msg.getTime());
        cv.put("type", msg.getType());
        cv.put("readStatus", msg.getReadStatus());
        // Returns the new row id, or -1 if the insert fails.
        return getWritableDatabase().insert(TABLE_NAME, null, cv);
    }

    public void update(int id, int conversationId, String message, String time,
                       int type, int readStatus) {

        ContentValues cv = new ContentValues();
        cv.put("conversationId", conversationId);
        cv.put("message", message);
        cv.put("time", time);
        cv.put("type", type);
        cv.put("readStatus", readStatus);
        // Leaves the picture column unchanged. updatePicture does the reverse and changes only
        // picture and conversationId.
        getWritableDatabase().update(TABLE_NAME, cv, "`id`=" + id, null);
    }

    public void updatePicture(int id, int conversationId, String picturePath) {

        ContentValues cv = new ContentValues();
        cv.put("conversationId", conversationId);
        cv.put("picture", picturePath);
        getWritableDatabase().update(TABLE_NAME, cv, "`id`=" + id, null);
    }

    public boolean delete(int id) {
        int delete = getReadableDatabase().delete(TABLE_NAME, "`id`='" + id + "'", null);
        // True only if at least one row matched the id.
        return delete > 0;
    }

    public boolean deleteConversation(int conversationId) {
        int delete = getReadableDatabase().delete(TABLE_NAME,
                "`conversationId`='" + conversationId + "'", null);
        return delete > 0;
    }

    public ArrayList<Msg> get(int conversationId) {

        ArrayList<Msg> messages = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();

        // The query has no ORDER BY, so the list follows whatever row order SQLite returns.
        Cursor c = db.rawQuery("SELECT * FROM `" + TABLE_NAME + "` WHERE " +
                "`conversationId`=" + conversationId, null);

        if (c.moveToFirst()) {
            do {

                // Only five content columns are copied, so the returned Msg objects carry neither
                // the row id nor conversationId.
                String dbMessage = c.getString(c.getColumnIndex("message"));
                String dbPicture = c.getString(c.getColumnIndex("picture"));
                String dbTime = c.getString(c.getColumnIndex("time"));
                int dbType = c.getInt(c.getColumnIndex("type"));
                int dbReadStatus = c.getInt(c.getColumnIndex("readStatus"));

                Msg msg = new Msg();
                msg.setMessage(dbMessage);
                msg.setPicture(dbPicture);
                msg.setTime(dbTime);
                msg.setType(dbType);
                msg.setReadStatus(dbReadStatus);

                messages.add(msg);

            } while (c.moveToNext());
        }
        c.close();
        db.close();

        return messages;
    }

    public int inserted_id() {

        int inserted_id = 0;
        SQLiteDatabase db = this.getReadableDatabase();

        // Takes the newest row by highest id. For example, rows with ids 3, 7 and 5 give 7, and an
        // empty table leaves the result at 0.
        Cursor c = db.rawQuery("SELECT * FROM `" + TABLE_NAME + "` ORDER BY `id` DESC LIMIT 1", null);

        if (c.moveToFirst()) {
            do {

                inserted_id = c.getInt(c.getColumnIndex("id"));

            } while (c.moveToNext());
        }
        c.close();
        db.close();

        return inserted_id;
    }

    public void empty() {
        // A null where clause deletes every row. AUTOINCREMENT ids are not reused afterwards, so
        // the next insert continues above the old maximum.
        getReadableDatabase().delete(TABLE_NAME, null, null);
    }
}
