package com.gartano.cp.baseui.views.common;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/** The loading spinner over a translucent black background, for media and dark pages. */
public class LoadingViewWithBlackBg extends LoadingView {
    public LoadingViewWithBlackBg(Context context) {
        this(context, null);
    }

    public LoadingViewWithBlackBg(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.parseColor("#99000000"));
    }
}
