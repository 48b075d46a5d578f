// Stand-in for TUIKit TUICore's TUIConfig (the TUIKit modules are not served): the list background switch the app added.
package com.tencent.qcloud.tuicore;

import android.graphics.Color;
import android.view.View;

public class TUIConfig {
    /** In a live room the list lies over the room, so its background is clear. */
    public static void setViewBg(View view, boolean isLiving) {
        if (view != null && isLiving) {
            view.setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
