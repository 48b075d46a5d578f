// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2, imsdk-plus is not served): an in-process IM.
// The blacklist; the stand-in's stays empty (blocking goes through the backend).
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMFriendshipManager {
    private final List<V2TIMFriendInfo> blackList = new ArrayList<>();

    V2TIMFriendshipManager() {
    }

    public void getBlackList(V2TIMValueCallback<List<V2TIMFriendInfo>> callback) {
        List<V2TIMFriendInfo> copy = new ArrayList<>(blackList);
        V2TIMManager.MAIN.post(() -> callback.onSuccess(copy));
    }
}
