/* Stand-in for XPopup's popup from the bottom edge (see BasePopupView). */
package com.lxj.xpopup.core;

import android.content.Context;

public class BottomPopupView extends BasePopupView {
    public BottomPopupView(Context context) {
        super(context);
    }
}
