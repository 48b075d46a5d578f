/*
 * Puts an optional header view in front of another adapter's rows in a RecyclerView. When a header
 * is set, it takes position 0 and every other position is shifted down by one before being passed
 * to the wrapped adapter. With 5 wrapped items the count is 6, and position 3 reaches wrapped item
 * 2.
 */
package com.tencent.qcloud.tuikit.tuichat.classicui.widget.message;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class HeaderAdapterWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private RecyclerView.Adapter<RecyclerView.ViewHolder> wrappedAdapter;
    private View headerView;

    /**
     * The wrapped adapter must not use this value as a view type, or its rows would be routed to
     * the header holder.
     */
    private static final int VIEW_TYPE_HEADER = Integer.MIN_VALUE;
    private static final int VIEW_TYPE_ITEM = 1;

    public HeaderAdapterWrapper(RecyclerView.Adapter<RecyclerView.ViewHolder> wrappedAdapter, View headerView) {
        this.wrappedAdapter = wrappedAdapter;
        this.headerView = headerView;
    }

    @Override
    public int getItemCount() {
        return wrappedAdapter.getItemCount() + (headerView != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return (position == 0 && headerView != null) ? VIEW_TYPE_HEADER : wrappedAdapter.getItemViewType(position - (headerView != null ? 1 : 0));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The header view is shown as it was passed in and needs no binding.
        if (getItemViewType(position) != VIEW_TYPE_HEADER) {
            wrappedAdapter.onBindViewHolder(holder, position - (headerView != null ? 1 : 0));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == VIEW_TYPE_HEADER) {
            return new HeaderViewHolder(headerView);
        } else {
            return wrappedAdapter.onCreateViewHolder(parent, viewType);
        }
    }

    /**
     * Adding or removing the header changes the count and shifts every position, hence the full
     * refresh.
     */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        notifyDataSetChanged();
    }

    private static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
