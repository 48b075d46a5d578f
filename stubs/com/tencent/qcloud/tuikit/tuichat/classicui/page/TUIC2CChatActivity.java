// Stand-in for TUIKit TUIChat's TUIC2CChatActivity (the TUIKit modules are not served): the
// one-to-one chat page, opened with the peer's name and user id; the stand-in page is empty.
package com.tencent.qcloud.tuikit.tuichat.classicui.page;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

public class TUIC2CChatActivity extends AppCompatActivity {
    public static final String CHAT_NAME = "chatName";
    public static final String CHAT_ID = "chatId";

    public static void launch(Context context, String chatName, String userId) {
        Intent intent = new Intent(context, TUIC2CChatActivity.class);
        intent.putExtra(CHAT_NAME, chatName);
        intent.putExtra(CHAT_ID, userId);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
