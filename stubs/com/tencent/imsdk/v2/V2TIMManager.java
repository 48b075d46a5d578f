// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2, imsdk-plus is not served): an in-process IM.
// Login, custom messages and groups (joined and quit). A one-to-one message sent to the logged-in user, and every
// group message, is handed to the simple message listeners on the main thread; one-to-one messages from another user
// (not the backend's "admin" commands) also make or update the conversation with that user, shown under the nickname the app's backend gave the account.
// One-to-one messages, text or custom, are kept by peer in the message manager, which hands the received ones to its listeners.
// A member's quit of a group goes to the IM server's exit callback, which the app's backend registers.
package com.tencent.imsdk.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.function.BiConsumer;
import java.util.function.Function;

public class V2TIMManager {
    private static final V2TIMManager INSTANCE = new V2TIMManager();
    private static final V2TIMConversationManager CONVERSATION_MANAGER = new V2TIMConversationManager();
    private static final V2TIMFriendshipManager FRIENDSHIP_MANAGER = new V2TIMFriendshipManager();
    private static final V2TIMMessageManager MESSAGE_MANAGER = new V2TIMMessageManager();

    static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final List<V2TIMSimpleMsgListener> simpleMsgListeners = new CopyOnWriteArrayList<>();
    private int sdkAppID;
    private String loginUser;
    private final Set<String> joinedGroups = new CopyOnWriteArraySet<>();
    private volatile Function<String, String> nicknames = userID -> null;
    private volatile BiConsumer<String, String> memberExits = (groupID, userID) -> { };

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static V2TIMConversationManager getConversationManager() {
        return CONVERSATION_MANAGER;
    }

    public static V2TIMFriendshipManager getFriendshipManager() {
        return FRIENDSHIP_MANAGER;
    }

    public static V2TIMMessageManager getMessageManager() {
        return MESSAGE_MANAGER;
    }

    public boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config) {
        this.sdkAppID = sdkAppID;
        return true;
    }

    public void login(String userID, String userSig, V2TIMCallback callback) {
        if (sdkAppID == 0) {
            MAIN.post(() -> callback.onError(6013, "sdk not init"));
            return;
        }
        if (userID == null || userID.isEmpty() || userSig == null || userSig.isEmpty()) {
            MAIN.post(() -> callback.onError(6017, "invalid userID or userSig"));
            return;
        }
        loginUser = userID;
        MAIN.post(callback::onSuccess);
    }

    public String getLoginUser() {
        return loginUser;
    }

    /** The IM server's account import (not an SDK member): the app's backend names each account's nickname, or null. */
    public void setAccountNicknames(Function<String, String> nicknames) {
        this.nicknames = nicknames;
    }

    String nicknameOf(String userID) {
        return nicknames.apply(userID);
    }

    public void addSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        if (!simpleMsgListeners.contains(listener)) {
            simpleMsgListeners.add(listener);
        }
    }

    public void removeSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        simpleMsgListeners.remove(listener);
    }

    public String sendC2CCustomMessage(byte[] customData, String userID, V2TIMValueCallback<V2TIMMessage> callback) {
        if (loginUser == null) {
            MAIN.post(() -> { if (callback != null) callback.onError(6014, "not logged in"); });
            return null;
        }
        V2TIMMessage message = new V2TIMMessage(UUID.randomUUID().toString(), loginUser, userID, null, customData);
        MAIN.post(() -> {
            CONVERSATION_MANAGER.onMessage(userID, message, userID.equals(loginUser));
            MESSAGE_MANAGER.onMessage(userID, message, false);
            if (userID.equals(loginUser)) {
                V2TIMUserInfo sender = new V2TIMUserInfo(loginUser);
                for (V2TIMSimpleMsgListener listener : simpleMsgListeners) {
                    listener.onRecvC2CCustomMessage(message.getMsgID(), sender, customData);
                }
            }
            if (callback != null) callback.onSuccess(message);
        });
        return message.getMsgID();
    }

    /**
     * The IM server's push to a user (another user's message or a command): handed to this client's listeners when it is that user.
     * The backend's commands, sent by the "admin" account, are online-only: they make no conversation and no unread count.
     * A message the server sends on this client's user's behalf is synced to it as sent: kept, read, and told to the message listeners.
     */
    public void deliverC2CCustomMessage(String userID, String sender, byte[] customData) {
        boolean synced = sender.equals(loginUser);
        if (!userID.equals(loginUser) && !synced) return;
        String peer = synced ? userID : sender;
        V2TIMMessage message = new V2TIMMessage(UUID.randomUUID().toString(), sender, userID, null, customData);
        MAIN.post(() -> {
            if (!"admin".equals(sender)) CONVERSATION_MANAGER.onMessage(peer, message, !synced);
            MESSAGE_MANAGER.onMessage(peer, message, true);
            if (synced) return;
            V2TIMUserInfo info = new V2TIMUserInfo(sender);
            for (V2TIMSimpleMsgListener listener : simpleMsgListeners) {
                listener.onRecvC2CCustomMessage(message.getMsgID(), info, customData);
            }
        });
    }

    public String sendC2CTextMessage(String text, String userID, V2TIMValueCallback<V2TIMMessage> callback) {
        if (loginUser == null) {
            MAIN.post(() -> { if (callback != null) callback.onError(6014, "not logged in"); });
            return null;
        }
        V2TIMMessage message = new V2TIMMessage(UUID.randomUUID().toString(), loginUser, userID, text);
        MAIN.post(() -> {
            CONVERSATION_MANAGER.onMessage(userID, message, false);
            MESSAGE_MANAGER.onMessage(userID, message, false);
            if (callback != null) callback.onSuccess(message);
        });
        return message.getMsgID();
    }

    /** The IM server's push of a user's text to a user: kept and handed on when it is this client's user. */
    public void deliverC2CTextMessage(String userID, String sender, String text) {
        if (!userID.equals(loginUser)) return;
        V2TIMMessage message = new V2TIMMessage(UUID.randomUUID().toString(), sender, userID, text);
        MAIN.post(() -> {
            CONVERSATION_MANAGER.onMessage(sender, message, true);
            MESSAGE_MANAGER.onMessage(sender, message, true);
        });
    }

    public String sendGroupCustomMessage(byte[] customData, String groupID, int priority, V2TIMValueCallback<V2TIMMessage> callback) {
        if (loginUser == null) {
            MAIN.post(() -> { if (callback != null) callback.onError(6014, "not logged in"); });
            return null;
        }
        V2TIMMessage message = new V2TIMMessage(UUID.randomUUID().toString(), loginUser, null, groupID, customData);
        MAIN.post(() -> {
            V2TIMGroupMemberInfo sender = new V2TIMGroupMemberInfo(loginUser);
            for (V2TIMSimpleMsgListener listener : simpleMsgListeners) {
                listener.onRecvGroupCustomMessage(message.getMsgID(), groupID, sender, customData);
            }
            if (callback != null) callback.onSuccess(message);
        });
        return message.getMsgID();
    }

    /** The IM server's push to a group (a room's sync): handed to this client's listeners once it joined the group. */
    public void deliverGroupCustomMessage(String groupID, String sender, byte[] customData) {
        V2TIMMessage message = new V2TIMMessage(UUID.randomUUID().toString(), sender, null, groupID, customData);
        MAIN.post(() -> {
            if (!joinedGroups.contains(groupID)) return;
            V2TIMGroupMemberInfo info = new V2TIMGroupMemberInfo(sender);
            for (V2TIMSimpleMsgListener listener : simpleMsgListeners) {
                listener.onRecvGroupCustomMessage(message.getMsgID(), groupID, info, customData);
            }
        });
    }

    public void joinGroup(String groupID, String message, V2TIMCallback callback) {
        if (loginUser == null) {
            MAIN.post(() -> { if (callback != null) callback.onError(6014, "not logged in"); });
            return;
        }
        joinedGroups.add(groupID);
        MAIN.post(() -> {
            if (callback != null) callback.onSuccess();
        });
    }

    public void quitGroup(String groupID, V2TIMCallback callback) {
        joinedGroups.remove(groupID);
        if (loginUser != null) memberExited(groupID, loginUser);
        MAIN.post(() -> {
            if (callback != null) callback.onSuccess();
        });
    }

    /** The IM server's callback after a member quits a group (not an SDK member): the app's backend hears of it (group id, user id). */
    public void setMemberExitCallback(BiConsumer<String, String> callback) {
        this.memberExits = callback;
    }

    /** The IM server sees [userID] quit the group, this client or another device (not an SDK member). */
    public void memberExited(String groupID, String userID) {
        memberExits.accept(groupID, userID);
    }

    /** The groups joined and not quit (not an SDK member: lets a run see the IM's state). */
    public Set<String> getJoinedGroups() {
        return joinedGroups;
    }
}
