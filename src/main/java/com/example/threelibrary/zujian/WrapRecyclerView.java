/*
 * A RecyclerView subclass that only forwards the code and XML constructors, so it behaves as a
 * plain RecyclerView.
 */
package com.example.threelibrary.zujian;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/** The library's RecyclerView. */
public class WrapRecyclerView extends RecyclerView {
    public WrapRecyclerView(Context context) {
        super(context);
    }

    public WrapRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
