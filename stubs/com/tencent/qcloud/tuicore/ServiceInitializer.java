// Stand-in for TUIKit TUICore's ServiceInitializer (the TUIKit modules are not served): the application context.
package com.tencent.qcloud.tuicore;

import android.content.Context;

import com.gartano.cp.common.util.AppContext;

public class ServiceInitializer {
    public static Context getAppContext() {
        return AppContext.INSTANCE.getContext();
    }
}
