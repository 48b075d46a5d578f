// Stand-in for TUIKit TIMCommon's IUIKitCallback (the TUIKit modules are not served).
package com.tencent.qcloud.tuikit.timcommon.component.interfaces;

public abstract class IUIKitCallback<T> {
    public void onSuccess(T data) {
    }

    public void onError(String module, int errCode, String errMsg) {
    }
}
