// Stand-in for TUIKit TIMCommon's PopActionClickListener (the TUIKit modules are not served).
package com.tencent.qcloud.tuikit.timcommon.component.action;

public interface PopActionClickListener {
    void onActionClick(int position, Object data);
}
