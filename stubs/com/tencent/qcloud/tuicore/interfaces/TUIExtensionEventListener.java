// Stand-in for TUIKit TUICore's TUIExtensionEventListener (the TUIKit modules are not served).
package com.tencent.qcloud.tuicore.interfaces;

import java.util.Map;

public abstract class TUIExtensionEventListener {
    public void onClicked(Map<String, Object> param) {
    }
}
