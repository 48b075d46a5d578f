/*
 * Stand-in for SwipeToLoadLayout (com.aspsine), which no package registry serves. Only the members
 * the refreshable list calls. The first child is the header, shown above the list while a refresh
 * runs; there is no pull gesture.
 */
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import refresh.HeaderData;
import refresh.OnRefreshListener;
import refresh.PromptContent;

public class SwipeToLoadLayout extends LinearLayout {
    private boolean refreshing;
    private boolean refreshEnabled = true;
    private OnRefreshListener listener;

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The header here is simply the first child, shown or hidden, where the library finds it
        // by the id swipe_refresh_header and scrolls it into view.
        View header = getChildAt(0);
        if (header != null) header.setVisibility(GONE);
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        View header = getChildAt(0);
        if (refreshing == this.refreshing || (refreshing && !refreshEnabled)) return;
        this.refreshing = refreshing;
        if (refreshing) {
            if (header instanceof HeaderData) ((HeaderData) header).onPrepare();
            if (header instanceof PromptContent) ((PromptContent) header).onRefresh();
            if (header != null) header.setVisibility(VISIBLE);
            if (listener != null) listener.onRefresh();
        } else {
            if (header instanceof HeaderData) {
                ((HeaderData) header).onComplete();
                ((HeaderData) header).onReset();
            }
            if (header != null) header.setVisibility(GONE);
        }
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    public boolean isRefreshEnabled() {
        return refreshEnabled;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }
}
