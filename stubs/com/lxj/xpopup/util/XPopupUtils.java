/* Stand-in for XPopup's size helpers (see core.BasePopupView). */
package com.lxj.xpopup.util;

import android.content.Context;

public class XPopupUtils {

    public static int dp2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getAppHeight(Context context) {
        return getScreenHeight(context);
    }

    public static int getAppWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Obfuscated name of dp2px. */
    public static int k(Context context, float dpValue) {
        return dp2px(context, dpValue);
    }
}
