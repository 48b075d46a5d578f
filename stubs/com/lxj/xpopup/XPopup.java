/*
 * Stand-in for XPopup's builder (XPopup is served only by JitPack; the popup views are in
 * core/BasePopupView.kt): the options the app sets, then the popup to show. The stand-in's popups
 * are plain overlays, so the shadow, offset, corner, back-press and outside-tap options are taken and not
 * applied.
 */
package com.lxj.xpopup;

import android.content.Context;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.impl.CenterListPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

public class XPopup {

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder dismissOnTouchOutside(boolean value) { return this; }

        public Builder dismissOnBackPressed(boolean value) { return this; }

        public Builder hasShadowBg(boolean value) { return this; }

        public Builder isDestroyOnDismiss(boolean value) { return this; }

        public Builder offsetY(int value) { return this; }

        public Builder borderRadius(float value) { return this; }

        public CenterListPopupView asCenterList(CharSequence title, String[] data, OnSelectListener listener) {
            return new CenterListPopupView(context, title, data, listener);
        }

        public BasePopupView asCustom(BasePopupView view) {
            return view;
        }
    }
}
