/*
 * Callback giving a clicked row's position together with its item.
 */
package com.astech.core.adapter;

public interface OnItemClickListener<T> {
    void onItemClick(int position, T item);
}
