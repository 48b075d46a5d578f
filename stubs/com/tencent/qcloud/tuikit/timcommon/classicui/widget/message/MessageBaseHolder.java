// Stand-in for TUIKit TIMCommon's MessageBaseHolder (the TUIKit modules are not served): a chat row; the kind's own
// layout (getVariableLayout) is inflated into msgContentFrame when the holder is made.
package com.tencent.qcloud.tuikit.timcommon.classicui.widget.message;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.interfaces.OnItemClickListener;

public abstract class MessageBaseHolder<T extends TUIMessageBean> extends RecyclerView.ViewHolder {
    protected FrameLayout msgContentFrame;
    protected OnItemClickListener onItemClickListener;
    protected T currentMessageBean;

    public MessageBaseHolder(View itemView) {
        super(itemView);
        msgContentFrame = new FrameLayout(itemView.getContext());
        if (itemView instanceof ViewGroup) {
            ((ViewGroup) itemView).addView(msgContentFrame);
        }
        int layout = getVariableLayout();
        if (layout != 0) {
            LayoutInflater.from(itemView.getContext()).inflate(layout, msgContentFrame, true);
        }
        msgContentFrame.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onMessageClick(v, getBindingAdapterPosition(), currentMessageBean);
            }
        });
    }

    public abstract int getVariableLayout();

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Only the bound message is kept here, whereas TUIKit's holder also lays out the row's shared
     * parts, such as the time and the selection state.
     */
    public void layoutViews(T msg, int position) {
        currentMessageBean = msg;
    }
}
