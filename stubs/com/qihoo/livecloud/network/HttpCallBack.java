// Stand-in for the Qihoo live-cloud SDK's HTTP callback (com.qihoo.livecloud.network), which no
// public registry serves: the answer of one request.
package com.qihoo.livecloud.network;

public interface HttpCallBack {
    void onSuccess(String result);

    void onFailed(int errCode, String errMessage);

    void onProgressAdd(int offset);
}
