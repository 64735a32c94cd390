/*
 * Wraps one item view with helpers that look up a child by id and set its text or image.
 */
package com.example.threelibrary.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.xutils.x;

/** A view holder with shortcuts to fill the item's views. */
public class SmartViewHolder extends RecyclerView.ViewHolder {
    public SmartViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * The id must name a TextView inside the item, or the cast fails.
     */
    public View text(int id, String text) {
        TextView view = itemView.findViewById(id);
        view.setText(text);
        return view;
    }

    public View viewGroup(int id) {
        return itemView.findViewById(id);
    }

    public void setNormalImg(int id, String url, Context context) {
        // xUtils loads the url and binds the image to the view.
        x.image().bind(itemView.findViewById(id), url);
    }
}
