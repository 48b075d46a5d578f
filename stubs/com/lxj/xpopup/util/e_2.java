/* Stand-in for XPopup's XPopupUtils under the obfuscated name the app imports: q = the window height. */
package com.lxj.xpopup.util;

import android.content.Context;

public class e_2 {
    public static int q(Context context) {
        return XPopupUtils.getScreenHeight(context);
    }
}
