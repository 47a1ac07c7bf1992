package com.astech.core.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

/**
 * Recycler holder whose views are bound by ButterKnife; subclasses fill them in bindItem.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    protected abstract void bindItem(T item);

    /**
     * False while the holder is not bound to an adapter position (e.g. during removal).
     */
    protected boolean isPositionValid() {
        return getAdapterPosition() != RecyclerView.NO_POSITION;
    }
}
