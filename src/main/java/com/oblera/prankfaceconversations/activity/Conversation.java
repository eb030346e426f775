/*
 * Holds one chat's data as a Serializable value so it can travel whole, messages included, in
 * intent extras between the list and edit screens; the nested list needs Msg to be Serializable as
 * well.
 */
package com.oblera.prankfaceconversations.activity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One fake chat: the friend's name, last seen line, picture, background and messages.
 */
public class Conversation implements Serializable {

    /**
     * Row id from ConversationDatabase; stays 0 until insert assigns it, and update matches rows
     * by it.
     */
    public int id;
    private String friendName;
    /**
     * Defaults to an empty string, so a conversation never given one still has a non-null value to
     * show and store.
     */
    private String lastSeen = "";
    private String userPictureUrl;
    private String backgroundImageUrl;
    private ArrayList<Msg> messagesArray;

    public String getFriendName() {
        return friendName;
    }

    public void setFriendName(String friendName) {
        this.friendName = friendName;
    }

    public String getLastSeen() {
        return lastSeen;
    }

    public void setLastSeen(String lastSeen) {
        this.lastSeen = lastSeen;
    }

    public String getUserPictureUrl() {
        return userPictureUrl;
    }

    public void setUserPictureUrl(String userPictureUrl) {
        this.userPictureUrl = userPictureUrl;
    }

    public String getBackgroundImageUrl() {
        return backgroundImageUrl;
    }

    public void setBackgroundImageUrl(String backgroundImageUrl) {
        this.backgroundImageUrl = backgroundImageUrl;
    }

    public ArrayList<Msg> getMessagesArray() {
        return messagesArray;
    }

    public void setMessagesArray(ArrayList<Msg> messagesArray) {
        this.messagesArray = messagesArray;
    }

    /**
     * Empty string for a null or empty list, else the text of the final element, e.g. element 1 of
     * two.
     */
    public String getLastMessage() {
        if (messagesArray == null || messagesArray.isEmpty()) {
            return "";
        }
        return messagesArray.get(messagesArray.size() - 1).getMessage();
    }
}
