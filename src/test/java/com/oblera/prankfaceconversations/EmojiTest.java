/*
 * Robolectric test of the emoji panel on the conversation screen. It seeds and opens a
 * conversation, toggles the panel on and off, inserts an emoji at the cursor inside the message
 * field and removes it with the panel's backspace key.
 */
package com.oblera.prankfaceconversations;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.oblera.prankfaceconversations.activity.ConversationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EmojiTest {

    @Test
    public void panelTogglesAndItsKeysEditTheMessageAtTheCursor() {
        ConversationListTest.store("Anna", "");
        ConversationActivity chat = ConversationListTest.openLast();
        View panel = chat.findViewById(R.id.emojicons);
        View toggle = chat.findViewById(R.id.emojiToggleImageView);
        assertEquals(View.GONE, panel.getVisibility());
        toggle.performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());

        EditText field = (EditText) chat.findViewById(R.id.messageEditText);
        field.setText("ab");
        field.setSelection(1);
        // The emoji grid is the first child inside the emojis_grid container.
        GridView grid = (GridView) ((ViewGroup) panel.findViewById(R.id.emojis_grid)).getChildAt(0);
        // Position 0 inserts the first emoji at the cursor, which sits at index 1, between "a" and
        // "b".
        grid.performItemClick(null, 0, 0);
        assertEquals("a😀b", field.getText().toString());

        // The emoji is a surrogate pair, two chars in UTF-16, yet one backspace removes all of it
        // and leaves the cursor at 1.
        panel.findViewById(R.id.emojis_backspace).performClick();
        assertEquals("ab", field.getText().toString());
        assertEquals(1, field.getSelectionStart());

        toggle.performClick();
        assertEquals(View.GONE, panel.getVisibility());
    }
}
