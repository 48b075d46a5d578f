// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2, imsdk-plus is not served): an in-process IM.
// The blacklist of each user, as the IM server keeps it; getBlackList answers the logged-in user's.
// The backend changes it as the IM server's admin interface would (setBlocked) when a user blocks
// or unblocks another through it.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public class V2TIMFriendshipManager {
    private final Map<String, Set<String>> blackLists = new ConcurrentHashMap<>();

    V2TIMFriendshipManager() {
    }

    public void getBlackList(V2TIMValueCallback<List<V2TIMFriendInfo>> callback) {
        String owner = V2TIMManager.getInstance().getLoginUser();
        if (owner == null) {
            V2TIMManager.MAIN.post(() -> callback.onError(6014, "not logged in"));
            return;
        }
        List<V2TIMFriendInfo> copy = new ArrayList<>();
        for (String userID : blackLists.getOrDefault(owner, Set.of())) copy.add(new V2TIMFriendInfo(userID));
        V2TIMManager.MAIN.post(() -> callback.onSuccess(copy));
    }

    /** The IM server's admin side: adds [userID] to [owner]'s blacklist, or takes it off. */
    public void setBlocked(String owner, String userID, boolean blocked) {
        Set<String> list = blackLists.computeIfAbsent(owner, k -> new CopyOnWriteArraySet<>());
        if (blocked) list.add(userID); else list.remove(userID);
    }

    /** Forgets every blacklist, as a fresh IM server. */
    public void clear() {
        blackLists.clear();
    }
}
