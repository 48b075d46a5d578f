// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2, imsdk-plus is not served): an in-process IM.
// One-to-one conversations made by messages: pinned first, then the newest message first.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2TIMConversationManager {
    private final Map<String, V2TIMConversation> conversations = new LinkedHashMap<>();
    private final List<V2TIMConversationListener> listeners = new CopyOnWriteArrayList<>();

    V2TIMConversationManager() {
    }

    public void addConversationListener(V2TIMConversationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeConversationListener(V2TIMConversationListener listener) {
        listeners.remove(listener);
    }

    /**
     * The filter argument is ignored in this stub, so every kept conversation is paged, unlike the
     * IM SDK, which returns only the conversations that match the filter.
     */
    public void getConversationListByFilter(V2TIMConversationListFilter filter, long nextSeq, int count,
                                            V2TIMValueCallback<V2TIMConversationResult> callback) {
        List<V2TIMConversation> all;
        synchronized (conversations) {
            all = new ArrayList<>(conversations.values());
        }
        Collections.sort(all, (a, b) -> {
            if (a.pinned != b.pinned) return a.pinned ? -1 : 1;
            return Long.compare(time(b), time(a));
        });
        int from = (int) Math.min(nextSeq, all.size());
        int to = Math.min(from + count, all.size());
        V2TIMConversationResult result = new V2TIMConversationResult(new ArrayList<>(all.subList(from, to)), to, to >= all.size());
        V2TIMManager.MAIN.post(() -> callback.onSuccess(result));
    }

    public void pinConversation(String conversationID, boolean isPinned, V2TIMCallback callback) {
        V2TIMConversation conversation = find(conversationID);
        if (conversation == null) {
            V2TIMManager.MAIN.post(() -> callback.onError(6013, "conversation not found"));
            return;
        }
        conversation.pinned = isPinned;
        V2TIMManager.MAIN.post(() -> {
            for (V2TIMConversationListener listener : listeners) {
                listener.onConversationChanged(Collections.singletonList(conversation));
            }
            if (callback != null) callback.onSuccess();
        });
    }

    public void deleteConversation(String conversationID, V2TIMCallback callback) {
        V2TIMConversation removed = find(conversationID);
        if (removed != null) {
            synchronized (conversations) {
                conversations.remove(removed.userID);
            }
        }
        V2TIMManager.MAIN.post(() -> {
            if (callback != null) callback.onSuccess();
        });
    }

    void onMessage(String userID, V2TIMMessage message, boolean unread) {
        V2TIMConversation conversation;
        boolean created;
        synchronized (conversations) {
            conversation = conversations.get(userID);
            created = conversation == null;
            if (created) {
                conversation = new V2TIMConversation(userID);
                conversations.put(userID, conversation);
            }
        }
        conversation.lastMessage = message;
        if (unread) conversation.unreadCount++;
        List<V2TIMConversation> changed = Collections.singletonList(conversation);
        for (V2TIMConversationListener listener : listeners) {
            if (created) listener.onNewConversation(changed); else listener.onConversationChanged(changed);
        }
    }

    /** Zeroes the unread count of the conversation with [userID] and tells the listeners. Called on the main thread. */
    void markRead(String userID) {
        V2TIMConversation conversation;
        synchronized (conversations) {
            conversation = conversations.get(userID);
        }
        if (conversation == null || conversation.unreadCount == 0) return;
        conversation.unreadCount = 0;
        for (V2TIMConversationListener listener : listeners) {
            listener.onConversationChanged(Collections.singletonList(conversation));
        }
    }

    private V2TIMConversation find(String conversationID) {
        synchronized (conversations) {
            for (V2TIMConversation c : conversations.values()) {
                if (c.getConversationID().equals(conversationID)) return c;
            }
        }
        return null;
    }

    private static long time(V2TIMConversation c) {
        return c.lastMessage == null ? 0 : c.lastMessage.getTimestamp();
    }
}
