// Stand-in for TUIKit TIMCommon's ScreenUtil (the TUIKit modules are not served): dp to px.
package com.tencent.qcloud.tuikit.timcommon.util;

import android.content.res.Resources;

public class ScreenUtil {
    public static int dip2px(float dpValue) {
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
