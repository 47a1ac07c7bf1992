/*
 * Supplies list rows through getView: a fresh row is inflated, given a new holder via
 * createViewHolder and bindViews, and stored in its tag; a recycled row reuses the tagged holder.
 * Either way bindData(position) fills it.
 */
package com.astech.base.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * ListView adapter over the given list (kept, not copied). Each row is inflated from one layout
 * and keeps a ViewHolder in its tag.
 */
public abstract class BaseListAdapter<T> extends ArrayAdapter<T> {
    protected Activity activity;
    private final int layoutId;

    public interface ViewHolder {
        void bindViews(View view);

        /**
         * Gets only the position, so an implementation reads its item from the adapter itself.
         */
        void bindData(int pos);
    }

    public BaseListAdapter(Activity activity, int layoutId, List<T> items) {
        super(activity, layoutId, items);
        this.activity = activity;
        this.layoutId = layoutId;
    }

    protected abstract ViewHolder createViewHolder();

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(layoutId, parent, false);
            holder = createViewHolder();
            holder.bindViews(convertView);
            convertView.setTag(holder);
        } else {
            // Recycled rows must be ones this adapter inflated, since the tag is cast to
            // ViewHolder.
            holder = (ViewHolder) convertView.getTag();
        }
        holder.bindData(position);
        return convertView;
    }
}
