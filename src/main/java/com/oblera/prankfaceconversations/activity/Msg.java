/*
 * Carries one message between the chat list, its adapter and the editor screen as a Serializable
 * intent extra. The int fields default to 0, so an unset message is a green text bubble marked
 * unread.
 */
package com.oblera.prankfaceconversations.activity;

import java.io.Serializable;

/**
 * One chat message. Type 0 is the green (own) bubble and 1 the white (friend) bubble; 2 and 3 are
 * their picture messages.
 */
public class Msg implements Serializable {

    private String message;
    /**
     * File path that ConversationAdapter decodes for types 2 and 3; not read for text messages.
     */
    private String picture;
    private String time;
    private int type;
    private int readStatus;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }
}
