// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2, imsdk-plus is not served): an in-process IM.
// Result of a call without a value.
package com.tencent.imsdk.v2;

public interface V2TIMCallback {
    void onSuccess();

    void onError(int code, String desc);
}
