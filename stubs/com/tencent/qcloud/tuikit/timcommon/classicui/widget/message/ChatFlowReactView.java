// Stand-in for TUIKit TIMCommon's ChatFlowReactView (the TUIKit modules are not served): the row of
// reactions under a chat message; the layouts host it, nothing fills it.
package com.tencent.qcloud.tuikit.timcommon.classicui.widget.message;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ChatFlowReactView extends LinearLayout {
    public ChatFlowReactView(Context context) {
        super(context);
    }

    public ChatFlowReactView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
