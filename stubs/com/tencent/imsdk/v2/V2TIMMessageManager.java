// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2, imsdk-plus is not served): an in-process IM.
// The one-to-one messages sent and received, kept by peer (the history a chat reads), and the listeners told of
// each received one (and each one the IM server sends on this user's behalf). A conversation is marked read by its peer.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2TIMMessageManager {
    private final Map<String, List<V2TIMMessage>> history = new HashMap<>();
    private final List<V2TIMAdvancedMsgListener> listeners = new CopyOnWriteArrayList<>();

    V2TIMMessageManager() {
    }

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        listeners.remove(listener);
    }

    /** The [count] messages with [userID] before [lastMsg] (the newest when null), newest first. */
    public void getC2CHistoryMessageList(String userID, int count, V2TIMMessage lastMsg,
                                         V2TIMValueCallback<List<V2TIMMessage>> callback) {
        V2TIMManager.MAIN.post(() -> {
            List<V2TIMMessage> page = new ArrayList<>();
            synchronized (history) {
                List<V2TIMMessage> all = history.get(userID);
                int end = all == null ? 0 : lastMsg == null ? all.size() : Math.max(all.indexOf(lastMsg), 0);
                for (int i = end - 1; i >= 0 && page.size() < count; i--) page.add(all.get(i));
            }
            callback.onSuccess(page);
        });
    }

    /** Marks the conversation with [userID] read: its unread count is zeroed, which its listeners are told. */
    public void markC2CMessageAsRead(String userID, V2TIMCallback callback) {
        V2TIMManager.MAIN.post(() -> {
            V2TIMManager.getConversationManager().markRead(userID);
            if (callback != null) callback.onSuccess();
        });
    }

    /** Keeps a one-to-one message with [peer]; one received is handed to the listeners. Called on the main thread. */
    void onMessage(String peer, V2TIMMessage message, boolean received) {
        synchronized (history) {
            List<V2TIMMessage> all = history.get(peer);
            if (all == null) history.put(peer, all = new ArrayList<>());
            all.add(message);
        }
        if (!received) return;
        for (V2TIMAdvancedMsgListener listener : listeners) {
            listener.onRecvNewMessage(message);
        }
    }
}
