// Stand-in for TUIKit TUIConversation (the TUIKit modules are not served): the folded conversations page (empty).
package com.tencent.qcloud.tuikit.tuiconversation.classicui.page;

import androidx.appcompat.app.AppCompatActivity;

public class TUIFoldedConversationActivity extends AppCompatActivity {
}
