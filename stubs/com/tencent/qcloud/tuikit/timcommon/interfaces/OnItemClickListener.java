// Stand-in for TUIKit TIMCommon's OnItemClickListener (the TUIKit modules are not served): taps on a message.
package com.tencent.qcloud.tuikit.timcommon.interfaces;

import android.view.View;

import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;

public interface OnItemClickListener {
    default void onMessageClick(View view, int position, TUIMessageBean messageBean) {
    }

    default void onMessageLongClick(View view, int position, TUIMessageBean messageBean) {
    }
}
