/*
 * A generic list adapter: the subclass's getMyItemViewType returns a layout id, and
 * onCreateViewHolder inflates that id directly. Each layout therefore gets its own recycled
 * holders. Binding hands the subclass the item, its position and that layout id. refresh replaces
 * the data with a full redraw, while loadMore appends and animates only the new rows.
 */
package com.example.threelibrary.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** A list adapter whose item view type is the item's layout id. */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<SmartViewHolder> {
    private final List<T> list;

    public BaseRecyclerAdapter(Collection<T> collection) {
        // The adapter keeps its own list, so later changes to the caller's collection do not show
        // up.
        list = new ArrayList<>(collection);
    }

    /** The layout id of the item. */
    protected abstract int getMyItemViewType(T model);

    protected abstract void onBindViewHolder(SmartViewHolder holder, T model, int position, int viewType);

    @Override
    public int getItemViewType(int position) {
        return getMyItemViewType(list.get(position));
    }

    @Override
    public SmartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SmartViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
    }

    @Override
    public void onBindViewHolder(SmartViewHolder holder, int position) {
        onBindViewHolder(holder, list.get(position), position, holder.getItemViewType());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public BaseRecyclerAdapter<T> refresh(Collection<T> collection) {
        // Copying before clearing means that passing the adapter's own list back in does not end
        // up empty.
        List<T> copy = new ArrayList<>(collection);
        list.clear();
        list.addAll(copy);
        notifyDataSetChanged();
        return this;
    }

    public BaseRecyclerAdapter<T> loadMore(Collection<T> collection) {
        int start = list.size();
        list.addAll(collection);
        // With 10 items and 5 new ones, this reports positions 10 through 14 as inserted.
        notifyItemRangeInserted(start, collection.size());
        return this;
    }
}
