// Stand-in for TUIKit TIMCommon's MessageContentHolder (the TUIKit modules are not served): a chat row in a bubble.
package com.tencent.qcloud.tuikit.timcommon.classicui.widget.message;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;

public abstract class MessageContentHolder<T extends TUIMessageBean> extends MessageBaseHolder<T> {
    public MessageContentHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void layoutViews(T msg, int position) {
        super.layoutViews(msg, position);
        // Only the kind's own views are laid out, whereas TUIKit also fills the avatar, name and
        // send status.
        layoutVariableViews(msg, position);
    }

    public abstract void layoutVariableViews(T msg, int position);

    public void setMessageBubbleBackground(Drawable drawable) {
        msgContentFrame.setBackground(drawable);
    }

    public void setMessageBubbleZeroPadding() {
        msgContentFrame.setPadding(0, 0, 0, 0);
    }
}
