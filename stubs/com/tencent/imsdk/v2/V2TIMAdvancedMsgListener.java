// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2, imsdk-plus is not served): an in-process IM.
// Receives every new one-to-one message, text or custom, whole; the message manager calls it on the main thread.
package com.tencent.imsdk.v2;

public abstract class V2TIMAdvancedMsgListener {
    public void onRecvNewMessage(V2TIMMessage msg) {
    }
}
