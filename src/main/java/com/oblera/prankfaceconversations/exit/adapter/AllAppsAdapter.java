/*
 * Binds a list of AppData to rows whose root view must be a TextView, because onBindViewHolder
 * casts itemView. The adapter keeps the caller's list without copying, so later changes to it show
 * after a notify call.
 */
package com.oblera.prankfaceconversations.exit.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblera.prankfaceconversations.R;
import com.oblera.prankfaceconversations.exit.AppData;

import java.util.ArrayList;

/**
 * One cell a promoted app, with its name; a tap opens that app's store page.
 */
public class AllAppsAdapter extends RecyclerView.Adapter<AllAppsAdapter.ViewHolder> {

    private final ArrayList<AppData> apps;
    private final Activity activity;

    public AllAppsAdapter(ArrayList<AppData> apps, Activity activity) {
        this.apps = apps;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.all_apps_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final AppData app = apps.get(position);
        ((TextView) holder.itemView).setText(app.getName());
        // The listener is replaced on every bind, so a recycled row opens the app it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The market scheme needs a store app to handle it; with none installed,
                // startActivity throws ActivityNotFoundException.
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + app.getPackageName())));
            }
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    /**
     * Holds nothing beyond itemView, since each row is one TextView.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
