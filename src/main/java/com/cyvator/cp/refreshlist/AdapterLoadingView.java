/*
 * A footer row for list adapters that shows load-more progress. setLoadState turns two flags into
 * a status code, and setStatus shows the tip text for that code. A tap on the tip is passed to an
 * OnTipClickListener along with the flags from the last setLoadState, so the caller can retry. The
 * row's height is always forced to DEFAULT_HEIGHT.
 */
package com.cyvator.cp.refreshlist;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import res.LayoutIds;
import res.ViewIds;

public class AdapterLoadingView extends RelativeLayout implements View.OnClickListener {
    /**
     * Unit 1 is COMPLEX_UNIT_DIP, so this is 52dp in pixels. For example, density 2.0 gives 104.
     * It uses the system display metrics rather than the view's own context.
     */
    public static final int DEFAULT_HEIGHT = (int) TypedValue.applyDimension(1, 52.0f, Resources.getSystem().getDisplayMetrics());
    private boolean canLoadMore = true;
    private String emptyText = "没有更多了";
    private ImageView emptyImage = null;
    private String errorText = "加载失败，点击重试";
    private boolean loading;
    private OnTipClickListener tipClickListener;
    private TextView tipView;
    private int status = 0;
    /**
     * When false, status 1 makes the tip INVISIBLE, which keeps its space, instead of VISIBLE.
     */
    private boolean tipVisible = true;

    public AdapterLoadingView(Context context) {
        super(context);
        this.initView(context);
    }

    public AdapterLoadingView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.initView(context);
    }

    public AdapterLoadingView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.initView(context);
    }

    private void hideEmptyImage() {
        ImageView imageView = this.emptyImage;
        if (imageView != null) {
            imageView.setVisibility(View.INVISIBLE);
        }
    }

    private void initView(Context context) {
        // The layout is inflated into this view itself, so the findViewById calls below find its
        // children directly.
        LayoutInflater.from(context).inflate(LayoutIds.adapterLoading, this);
        this.tipView = (TextView)this.findViewById(ViewIds.tipText);
        this.tipView.setOnClickListener(this);
        this.emptyImage = (ImageView)this.findViewById(ViewIds.emptyImage);
        // 4 is View.INVISIBLE, so the empty image starts hidden.
        this.emptyImage.setVisibility(4);
    }

    private void reset() {
    }

    public int getStatus() {
        return this.status;
    }

    public void setTipClickListener(OnTipClickListener onTipClickListener) {
        this.tipClickListener = onTipClickListener;
    }

    public void setEmptyText(String emptyText) {
        // The new text only appears on the next setStatus(1); text already on screen is not
        // updated.
        this.emptyText = emptyText;
    }

    public void setTipVisible(boolean tipVisible) {
        this.tipVisible = tipVisible;
    }

    /**
     * Codes other than 0, 1 and 2 are stored but change nothing on screen.
     */
    public void setStatus(int newStatus) {
        this.status = newStatus;
        if (newStatus == 0) {
            // In the loading state the tip is GONE, so the loading text is set but not displayed.
            this.tipView.setVisibility(View.GONE);
            this.tipView.setText("正在加载");
            this.reset();
        } else if (newStatus == 1) {
            this.tipView.setText(this.emptyText);
            this.hideEmptyImage();
            if (!this.tipVisible) {
                this.tipView.setVisibility(View.INVISIBLE);
            } else {
                // 0 is View.VISIBLE.
                this.tipView.setVisibility(0);
            }
        } else if (newStatus == 2) {
            this.tipView.setVisibility(0);
            this.tipView.setText(this.errorText);
            this.hideEmptyImage();
        }
    }

    public void setLoadState(boolean canLoadMore, boolean loading) {
        this.canLoadMore = canLoadMore;
        this.loading = loading;
        // canLoadMore is checked before loading. So (false, true) gives status 2 with the error
        // text, (true, true) gives 0 and (true, false) gives 1.
        if (!canLoadMore) {
            this.setStatus(2);
        } else if (loading) {
            this.setStatus(0);
        } else {
            this.setStatus(1);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onClick(View view) {
        // In initView only the tip text gets this view as its click listener.
        if (view.getId() == ViewIds.tipText) {
            OnTipClickListener onTipClickListener = this.tipClickListener;
            if (onTipClickListener != null) {
                onTipClickListener.onRetryClick(view, this, this.canLoadMore, this.loading);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Logs the bounds of each layout pass under the tag "loader-debug".
        Log.d("loader-debug", "AdapterLoadingView top:" + top + " bottom:" + bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 1073741824 is MeasureSpec.EXACTLY (1 << 30), so the height is DEFAULT_HEIGHT whatever
        // the parent offers. The width is measured as usual.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(DEFAULT_HEIGHT, 1073741824));
    }

    public interface OnTipClickListener {
        public void onRetryClick(View view, AdapterLoadingView loadingView, boolean canLoadMore, boolean loading);
    }

}
