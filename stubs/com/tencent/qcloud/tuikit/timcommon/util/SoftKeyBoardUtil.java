// Stand-in for TUIKit timcommon's SoftKeyBoardUtil (the TUIKit modules are not served): hides the
// soft keyboard of a window.
package com.tencent.qcloud.tuikit.timcommon.util;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

public class SoftKeyBoardUtil {
    public static void hideKeyBoard(Window window) {
        View focus = window.getCurrentFocus();
        View view = focus != null ? focus : window.getDecorView();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
