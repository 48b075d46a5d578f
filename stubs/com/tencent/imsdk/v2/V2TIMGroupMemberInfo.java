// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2, imsdk-plus is not served): an in-process IM.
// Sender of a group message.
package com.tencent.imsdk.v2;

public class V2TIMGroupMemberInfo {
    private final String userID;

    V2TIMGroupMemberInfo(String userID) {
        this.userID = userID;
    }

    public String getUserID() {
        return userID;
    }
}
