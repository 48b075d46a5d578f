package com.gartano.cp.baseui.views.common;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Placeholder shown when loading failed: a message and a retry text inside {@link #contentView};
 * the host wires {@link #retryView}.
 */
public class ErrorView extends FrameLayout {
    public final View contentView;
    public final View retryView;

    public ErrorView(Context context) {
        this(context, null);
    }

    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        TextView message = new TextView(context);
        message.setTextColor(Color.parseColor("#FF999999"));
        message.setTextSize(14);
        message.setText("网络异常，请检查网络后重试");
        content.addView(message);
        TextView retry = new TextView(context);
        retry.setTextColor(Color.parseColor("#FF7E57C2"));
        retry.setTextSize(14);
        retry.setText("重新加载");
        retry.setPadding(0, (int) (12 * density), 0, 0);
        content.addView(retry);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        contentView = content;
        retryView = retry;
    }
}
