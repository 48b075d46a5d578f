// Stand-in for TUIKit TUIChat's TUIC2CChatFragment (the TUIKit modules are not served): only the
// EnterListener the app added, through which a chat opens a user's page or a room.
package com.tencent.qcloud.tuikit.tuichat.classicui.page;

import com.tencent.qcloud.tuikit.timcommon.component.fragments.BaseFragment;

public class TUIC2CChatFragment extends BaseFragment {
    public interface EnterListener {
        void enterUserInfo(String uid);

        void enterPeldaNex(String roomId);
    }
}
