/* Stand-in for XPopup's centred popup (see BasePopupView). */
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class CenterPopupView extends BasePopupView {
    protected final FrameLayout centerPopupContainer;

    public CenterPopupView(Context context) {
        super(context);
        centerPopupContainer = new FrameLayout(context);
        int width = getPopupWidth() > 0 ? getPopupWidth() : LayoutParams.MATCH_PARENT;
        addView(centerPopupContainer, new LayoutParams(width, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    protected ViewGroup contentHost() {
        return centerPopupContainer;
    }
}
