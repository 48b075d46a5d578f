// Stand-in for TUIKit TUIConversation (the TUIKit modules are not served): its log.
package com.tencent.qcloud.tuikit.tuiconversation.commonutil;

import android.util.Log;

public class TUIConversationLog {
    public static void d(String tag, String msg) {
        Log.d("TUIConversation-" + tag, msg);
    }
}
