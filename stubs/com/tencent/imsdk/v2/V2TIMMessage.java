// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2, imsdk-plus is not served): an in-process IM.
// A message: sender, peer user or group, a custom payload or a text, time.
package com.tencent.imsdk.v2;

public class V2TIMMessage {
    public static final int V2TIM_ELEM_TYPE_TEXT = 1;
    public static final int V2TIM_ELEM_TYPE_CUSTOM = 2;

    private final String msgID;
    private final String sender;
    private final String userID;
    private final String groupID;
    private final V2TIMCustomElem customElem;
    private final V2TIMTextElem textElem;
    private final long timestamp;

    V2TIMMessage(String msgID, String sender, String userID, String groupID, byte[] data) {
        this.msgID = msgID;
        this.sender = sender;
        this.userID = userID;
        this.groupID = groupID;
        this.customElem = new V2TIMCustomElem(data);
        this.textElem = null;
        this.timestamp = System.currentTimeMillis() / 1000;
    }

    V2TIMMessage(String msgID, String sender, String userID, String text) {
        this.msgID = msgID;
        this.sender = sender;
        this.userID = userID;
        this.groupID = null;
        this.customElem = null;
        this.textElem = new V2TIMTextElem(text);
        this.timestamp = System.currentTimeMillis() / 1000;
    }

    public int getElemType() {
        // Any message without a text element reports the custom type in this stub, whereas the SDK
        // reports the element's own kind, such as image or sound.
        return textElem != null ? V2TIM_ELEM_TYPE_TEXT : V2TIM_ELEM_TYPE_CUSTOM;
    }

    public V2TIMTextElem getTextElem() {
        return textElem;
    }

    /** Whether the logged-in user sent it. */
    public boolean isSelf() {
        return sender != null && sender.equals(V2TIMManager.getInstance().getLoginUser());
    }

    public String getMsgID() {
        return msgID;
    }

    public String getSender() {
        return sender;
    }

    public String getUserID() {
        return userID;
    }

    public String getGroupID() {
        return groupID;
    }

    public V2TIMCustomElem getCustomElem() {
        return customElem;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
