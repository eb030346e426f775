/*
 * Binds each Conversation to a list row showing its friend name, its last message and a round
 * avatar. Rows are reused, so every view in a row is set again on each call. The avatar is decoded
 * from the image file at the conversation's picture path and cropped to a centered square. It
 * comes from the bundled avatar drawable when that path is null, the file is missing or the file
 * can't be decoded. The chosen bitmap goes through ImageHelper.getRoundedCornerBitmap, with its
 * own width as the second argument.
 */
package com.oblera.prankfaceconversations.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblera.prankfaceconversations.R;

import java.io.File;
import java.util.ArrayList;

public class MainActivityAdapter extends ArrayAdapter<Conversation> {

    /**
     * Refers to the same list handed to super, so getItem and the base adapter's count read one
     * list.
     */
    ArrayList<Conversation> items;

    public MainActivityAdapter(Context context, ArrayList<Conversation> objects) {
        super(context, 0, objects);
        items = objects;
    }

    @Override
    public Conversation getItem(int position) {
        // Reads the list directly, so a position outside 0..size-1 throws
        // IndexOutOfBoundsException.
        return items.get(position);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row may still show another conversation, which is why every text and image
        // below is set even when no inflation happens.
        View v = convertView;

        if (v == null) {
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.activity_main_row, parent, false);
        }

        Conversation item = getItem(position);

        TextView textView = (TextView) v.findViewById(R.id.textView);
        textView.setText(item.getFriendName());

        TextView textView2 = (TextView) v.findViewById(R.id.textView2);
        textView2.setText(item.getLastMessage());

        ImageView imageView = (ImageView) v.findViewById(R.id.imageView);
        // The setImageBitmap call at the end of this method always replaces this drawable.
        imageView.setImageResource(R.drawable.avatar);

        Bitmap myBitmap;

        // A null path, a missing file or one that can't be decoded falls back to the bundled avatar.
        if (item.getUserPictureUrl() != null) {
            File picture = new File(item.getUserPictureUrl());
            if (picture.exists()) {
                myBitmap = BitmapFactory.decodeFile(picture.getAbsolutePath());
                if (myBitmap == null) {
                    // The fallback bitmap still goes through the crop below.
                    myBitmap = BitmapFactory.decodeResource(getContext().getResources(),
                            R.drawable.avatar);
                }

                // Crop to a centered square
                if (myBitmap.getWidth() > myBitmap.getHeight()) {
                    // Wider than tall: for a 400x300 image, x starts at (400-300)/2 = 50 and a
                    // 300x300 square is cut from (50,0).
                    myBitmap = Bitmap.createBitmap
                            (myBitmap, ((myBitmap.getWidth() - myBitmap.getHeight()) / 2), 0, myBitmap.getHeight(), myBitmap.getHeight());
                } else if (myBitmap.getWidth() < myBitmap.getHeight()) {
                    // Taller than wide: for a 300x500 image, y starts at (500-300)/2 = 100 and a
                    // 300x300 square is cut from (0,100). A square image skips both branches.
                    myBitmap = Bitmap.createBitmap
                            (myBitmap, 0, ((myBitmap.getHeight() - myBitmap.getWidth()) / 2), myBitmap.getWidth(), myBitmap.getWidth());
                }

            } else {
                myBitmap = BitmapFactory.decodeResource(getContext().getResources(),
                        R.drawable.avatar);
            }
        } else {
            myBitmap = BitmapFactory.decodeResource(getContext().getResources(),
                    R.drawable.avatar);
        }

        // A file image is square by now. The fallback drawable is passed as decoded.
        imageView.setImageBitmap(ImageHelper.getRoundedCornerBitmap(myBitmap, myBitmap.getWidth()));

        return v;
    }
}
