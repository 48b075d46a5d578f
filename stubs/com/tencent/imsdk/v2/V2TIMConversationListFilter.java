// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2, imsdk-plus is not served): an in-process IM.
// Filter of a conversation list query; the stand-in's filter keeps every conversation.
package com.tencent.imsdk.v2;

public class V2TIMConversationListFilter {
}
