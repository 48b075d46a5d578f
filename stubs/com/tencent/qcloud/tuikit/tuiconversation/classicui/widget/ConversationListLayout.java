// Stand-in for TUIKit TUIConversation (the TUIKit modules are not served): the conversation list view.
package com.tencent.qcloud.tuikit.tuiconversation.classicui.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;
import com.tencent.qcloud.tuikit.tuiconversation.classicui.interfaces.OnConversationAdapterListener;

import java.util.List;

public class ConversationListLayout extends RecyclerView {
    private final ConversationListAdapter adapter = new ConversationListAdapter();

    public ConversationListLayout(Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(adapter);
    }

    public void setOnConversationAdapterListener(OnConversationAdapterListener listener) {
        adapter.setListener(listener);
    }

    /** New data from the IM: shown, then handed to the listener. */
    void onDataSourceChanged(List<? extends ConversationInfo> dataSource) {
        List<ConversationInfo> list = new java.util.ArrayList<>(dataSource);
        adapter.setDataSource(list);
        if (adapter.getListener() != null) adapter.getListener().onDataSourceChanged(list);
    }

    public void onConversationChanged(List<ConversationInfo> dataSource) {
        adapter.setDataSource(dataSource);
        if (adapter.getListener() != null) adapter.getListener().onConversationChanged(dataSource);
    }

    @Override
    public ConversationListAdapter getAdapter() {
        return adapter;
    }
}
