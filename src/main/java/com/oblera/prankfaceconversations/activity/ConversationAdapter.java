/*
 * Turns each Msg into a chat row by reusing or inflating conversation_row, then choosing side,
 * bubble drawable, text or picture, and the time line from the message's type, time and read
 * status. Each view it touches is set on both branches, so a recycled row keeps nothing from the
 * message it showed before.
 */
package com.oblera.prankfaceconversations.activity;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblera.prankfaceconversations.R;

import java.util.ArrayList;

/**
 * Rows of the chat: green bubbles (types 0 and 2) at the end, white ones (1 and 3) at the start,
 * text or picture, with the time and read status where set.
 */
public class ConversationAdapter extends ArrayAdapter<Msg> {

    public ConversationAdapter(Context context, ArrayList<Msg> objects) {
        super(context, 0, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            // The layout's root must be a LinearLayout, because the gravity call below casts it.
            v = LayoutInflater.from(getContext()).inflate(R.layout.conversation_row, parent, false);
        }

        Msg msg = getItem(position);
        boolean green = msg.getType() == 0 || msg.getType() == 2;
        // Right-to-left layouts get the mirrored bubbles, as the author bubble in the input bar does.
        boolean rtl = getContext().getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;

        ((LinearLayout) v).setGravity(green ? Gravity.END : Gravity.START);
        View bubble = v.findViewById(R.id.bubble);
        if (green) {
            // Under RTL the drawables swap, so a green bubble at the end uses the left drawable.
            bubble.setBackgroundResource(rtl ? R.drawable.green_bubble_left : R.drawable.green_bubble_right);
        } else {
            bubble.setBackgroundResource(rtl ? R.drawable.white_bubble_right : R.drawable.white_bubble_left);
        }

        TextView msgText = (TextView) v.findViewById(R.id.msgText);
        ImageView msgPicture = (ImageView) v.findViewById(R.id.msgPicture);
        // Types 2 and 3 are pictures; the picture field is decoded as a file path, and an
        // unreadable file leaves the image empty because decodeFile then returns null.
        if (msg.getType() >= 2) {
            msgText.setVisibility(View.GONE);
            msgPicture.setVisibility(View.VISIBLE);
            msgPicture.setImageBitmap(BitmapFactory.decodeFile(msg.getPicture()));
        } else {
            msgPicture.setVisibility(View.GONE);
            msgText.setVisibility(View.VISIBLE);
            msgText.setText(msg.getMessage());
        }

        String time = msg.getTime() == null ? "" : msg.getTime();
        if (msg.getReadStatus() == 1) {
            // Trimming drops the leading space when there is no time: a null time with read status
            // 1 gives only the read mark.
            time = (time + " " + getContext().getString(R.string.read_mark)).trim();
        }
        TextView msgTime = (TextView) v.findViewById(R.id.msgTime);
        msgTime.setText(time);
        // Hidden when there is neither a time nor a read mark.
        msgTime.setVisibility(time.length() == 0 ? View.GONE : View.VISIBLE);

        return v;
    }
}
