/*
 * Wraps an emoji string immutably; it is Serializable so it can be put in a Bundle.
 */
package com.oblera.prankfaceconversations.emojicon.emoji;

import java.io.Serializable;

/**
 * One emoji, as its text.
 */
public class Emojicon implements Serializable {

    private final String emoji;

    public Emojicon(String emoji) {
        this.emoji = emoji;
    }

    public String getEmoji() {
        return emoji;
    }
}
