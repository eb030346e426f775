/*
 * Builds its grid entirely in code, one simple_list_item_1 text cell per string of the array, and
 * passes taps up through the host activity cast as OnEmojiconClickedListener.
 */
package com.oblera.prankfaceconversations.emojicon;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.oblera.prankfaceconversations.R;
import com.oblera.prankfaceconversations.emojicon.emoji.Emojicon;

/**
 * A grid of the emoji of R.array.emojis. A tap hands the emoji to the activity.
 */
public class EmojiconGridFragment extends Fragment implements AdapterView.OnItemClickListener {

    public interface OnEmojiconClickedListener {
        void onEmojiconClicked(Emojicon emojicon);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView gridView = new GridView(getActivity());
        gridView.setNumColumns(GridView.AUTO_FIT);
        // Columns are 48 dp converted to pixels; at density 2.0 that is 96 px, and AUTO_FIT fits
        // as many as the width allows.
        gridView.setColumnWidth((int) (48 * getResources().getDisplayMetrics().density));
        gridView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.emojis)));
        gridView.setOnItemClickListener(this);
        return gridView;
    }

    /**
     * The host activity must implement OnEmojiconClickedListener, or this cast throws
     * ClassCastException.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((OnEmojiconClickedListener) getActivity()).onEmojiconClicked(
                new Emojicon((String) parent.getItemAtPosition(position)));
    }
}
