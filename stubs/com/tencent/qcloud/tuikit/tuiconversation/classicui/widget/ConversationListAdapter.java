// Stand-in for TUIKit TUIConversation (the TUIKit modules are not served): conversation rows (name and unread count);
// a long-pressed row stays marked until restored.
package com.tencent.qcloud.tuikit.tuiconversation.classicui.widget;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tuikit.timcommon.util.ScreenUtil;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;
import com.tencent.qcloud.tuikit.tuiconversation.classicui.interfaces.OnConversationAdapterListener;

import java.util.ArrayList;
import java.util.List;

public class ConversationListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ConversationInfo> dataSource = new ArrayList<>();
    private OnConversationAdapterListener listener;
    private boolean click;
    private int currentPosition = -1;

    void setListener(OnConversationAdapterListener listener) {
        this.listener = listener;
    }

    OnConversationAdapterListener getListener() {
        return listener;
    }

    void setDataSource(List<ConversationInfo> dataSource) {
        this.dataSource = dataSource == null ? new ArrayList<>() : new ArrayList<>(dataSource);
        notifyDataSetChanged();
    }

    public boolean isClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        int pad = ScreenUtil.dip2px(16f);
        row.setPadding(pad, pad, pad, pad);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ConversationInfo info = dataSource.get(position);
        TextView row = (TextView) holder.itemView;
        // This stub's row shows only the title with the unread count in brackets, such as "Chat
        // (3)"; TUIKit's rows also draw the avatar, the last message and its time.
        row.setText(info.getUnRead() > 0 ? info.getTitle() + " (" + info.getUnRead() + ")" : info.getTitle());
        row.setBackgroundColor(click && position == currentPosition ? Color.LTGRAY : Color.TRANSPARENT);
        row.setOnClickListener(v -> {
            int pos = holder.getBindingAdapterPosition();
            if (listener != null && pos != RecyclerView.NO_POSITION) listener.onItemClick(v, pos, dataSource.get(pos));
        });
        row.setOnLongClickListener(v -> {
            int pos = holder.getBindingAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) return false;
            click = true;
            currentPosition = pos;
            notifyItemChanged(pos);
            if (listener != null) listener.onItemLongClick(v, dataSource.get(pos));
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return dataSource.size();
    }
}
