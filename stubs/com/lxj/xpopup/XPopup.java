/* Stand-in for XPopup's builder (see core.BasePopupView): popup options, then the popup to show. */
package com.lxj.xpopup;

import android.content.Context;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.PopupOptions;
import com.lxj.xpopup.impl.CenterListPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

public class XPopup {

    public static class Builder {
        private final Context context;
        private boolean dismissOnTouchOutside = true;
        private boolean dismissOnBackPressed = true;
        private boolean hasShadowBg = true;
        private boolean isDestroyOnDismiss = false;
        private int offsetY = 0;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder dismissOnTouchOutside(boolean value) { dismissOnTouchOutside = value; return this; }

        public Builder dismissOnBackPressed(boolean value) { dismissOnBackPressed = value; return this; }

        public Builder hasShadowBg(boolean value) { hasShadowBg = value; return this; }

        public Builder isDestroyOnDismiss(boolean value) { isDestroyOnDismiss = value; return this; }

        public Builder offsetY(int value) { offsetY = value; return this; }

        public CenterListPopupView asCenterList(CharSequence title, String[] data, OnSelectListener listener) {
            CenterListPopupView view = new CenterListPopupView(context, title, data, listener);
            asCustom(view);
            return view;
        }

        public BasePopupView asCustom(BasePopupView view) {
            PopupOptions.apply(view, dismissOnTouchOutside, dismissOnBackPressed, hasShadowBg, isDestroyOnDismiss, offsetY);
            return view;
        }
    }
}
