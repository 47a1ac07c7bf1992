/*
 * Rows are created through the subclass's getLayoutId and createViewHolder, and each bind hands
 * the item at that position to the holder's bindItem. The add, remove and clear methods change the
 * held list in place and send the matching fine-grained notification, so that list must be
 * mutable.
 */
package com.astech.core.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Recycler adapter over a list of items, one layout per row. The adapter keeps the list given to
 * its constructor (not copied); setItems copies. activity and context are the same host activity.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder<T>> {
    protected Activity activity;
    protected Activity context;
    protected List<T> items;

    public BaseRecyclerAdapter(Activity activity, List<T> items) {
        this.activity = activity;
        this.context = activity;
        // A null list becomes an empty one, so getItemCount never fails on it.
        this.items = items == null ? new ArrayList<T>() : items;
    }

    public abstract int getLayoutId();

    public abstract BaseViewHolder<T> createViewHolder(View itemView);

    @Override
    public BaseViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder<T> holder, int position) {
        holder.bindItem(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> newItems) {
        // Copying means later changes to the caller's list do not reach the adapter.
        items = newItems == null ? new ArrayList<T>() : new ArrayList<>(newItems);
        notifyDataSetChanged();
    }

    public void addItems(List<T> newItems) {
        int start = items.size();
        items.addAll(newItems);
        // Example: 10 items plus 5 new ones notifies an insert at positions 10 to 14; newItems
        // must not be null.
        notifyItemRangeInserted(start, newItems.size());
    }

    public void removeItem(T item) {
        // Removes only the first equal item; an item not in the list changes nothing.
        int position = items.indexOf(item);
        if (position >= 0) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }
}
