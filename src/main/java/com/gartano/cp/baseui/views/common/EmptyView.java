/*
 * Builds its children in code: a vertical, centred stack of a 96dp image, a grey tip reading 暂无内容
 * until changed, and a purple 刷新 text exposed as retryView, which gets no click handling here.
 */
package com.gartano.cp.baseui.views.common;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Placeholder shown when a list has no content: an image, a tip text and a retry text the host
 * wires up through {@link #retryView}.
 */
public class EmptyView extends LinearLayout {
    private final ImageView imageView;
    private final TextView tipView;
    public final View retryView;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // density turns dp into pixels: at a density of 3 the image is 288 px square and the tip
        // sits 36 px below it.
        float density = context.getResources().getDisplayMetrics().density;
        imageView = new ImageView(context);
        int size = (int) (96 * density);
        addView(imageView, new LayoutParams(size, size));
        tipView = new TextView(context);
        tipView.setTextColor(Color.parseColor("#FF999999"));
        // setTextSize without a unit takes sp.
        tipView.setTextSize(14);
        tipView.setText("暂无内容");
        tipView.setPadding(0, (int) (12 * density), 0, 0);
        addView(tipView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        TextView retry = new TextView(context);
        retry.setTextColor(Color.parseColor("#FF7E57C2"));
        retry.setTextSize(14);
        retry.setText("刷新");
        retry.setPadding(0, (int) (8 * density), 0, 0);
        addView(retry, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        retryView = retry;
    }

    /**
     * Replaces only the tip; the retry text keeps 刷新.
     */
    public void setEmptyText(String text) {
        tipView.setText(text);
    }

    /**
     * resId is a drawable resource; the image stays empty until this is called.
     */
    public void setImage(int resId) {
        imageView.setImageResource(resId);
    }
}
