/*
 * Positions of the wrapped adapter pass through unchanged; while loading is true one extra row
 * sits at index adapter.getItemCount(), and getItemCount, getItemViewType and binding all account
 * for it. Changes in the wrapped adapter are forwarded through a data observer so both stay in
 * step. The loading flag is the shared state: showLoading and hideLoading flip it and announce the
 * row's insertion or removal, and requestMore checks it to avoid asking twice.
 */
package com.astech.core.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wraps an adapter and adds a loading row at its end. When the list is scrolled to its last row
 * while load-more is enabled and nothing is loading, it shows the loading row and asks the
 * listener for more; hideLoading ends that load, disableLoadMore stops further requests.
 */
public class LoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Type of the loading row, which wrapped adapters must not use themselves.
     */
    private static final int TYPE_LOADING = Integer.MIN_VALUE;

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private final RecyclerView.Adapter adapter;
    private final int loadingLayoutId;
    private final OnLoadMoreListener listener;
    private boolean loading;
    private boolean loadMoreEnabled = true;

    public LoadMoreAdapter(RecyclerView recyclerView, RecyclerView.Adapter adapter, int loadingLayoutId, OnLoadMoreListener listener) {
        this.adapter = adapter;
        this.loadingLayoutId = loadingLayoutId;
        this.listener = listener;
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // Moves are sent as a full refresh rather than as a move.
                notifyDataSetChanged();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                RecyclerView.LayoutManager manager = view.getLayoutManager();
                if (manager instanceof LinearLayoutManager
                        && ((LinearLayoutManager) manager).findLastVisibleItemPosition() >= getItemCount() - 1) {
                    requestMore();
                }
            }
        });
    }

    /**
     * Called when the end of the list is reached: asks for one more page unless disabled or busy.
     */
    public void requestMore() {
        // An empty wrapped list never triggers a request, so the first page must be loaded by
        // other means.
        if (loadMoreEnabled && !loading && adapter.getItemCount() > 0) {
            showLoading();
            listener.onLoadMore();
        }
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    public void showLoading() {
        if (!loading) {
            loading = true;
            // Inserted at index adapter.getItemCount(), just after the last real item.
            notifyItemInserted(adapter.getItemCount());
        }
    }

    public void hideLoading() {
        if (loading) {
            loading = false;
            // If the new page was already added to the wrapped adapter, the row has moved to the
            // new end, which is again adapter.getItemCount(), so this works whether called before
            // or after adding items.
            notifyItemRemoved(adapter.getItemCount());
        }
    }

    public void enableLoadMore() {
        loadMoreEnabled = true;
    }

    public void disableLoadMore() {
        // Does not remove a loading row already showing; hideLoading is still needed.
        loadMoreEnabled = false;
    }

    @Override
    public int getItemViewType(int position) {
        return loading && position == adapter.getItemCount() ? TYPE_LOADING : adapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LOADING) {
            View view = LayoutInflater.from(parent.getContext()).inflate(loadingLayoutId, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Real rows are bound with the same position, since the loading row is always last; the
        // loading row needs no binding.
        if (getItemViewType(position) != TYPE_LOADING) adapter.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return adapter.getItemCount() + (loading ? 1 : 0);
    }
}
