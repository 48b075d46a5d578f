/* Stand-in helper (see BasePopupView): hands the builder's options to a popup. */
package com.lxj.xpopup.core;

public final class PopupOptions {
    private PopupOptions() {
    }

    public static void apply(BasePopupView view, boolean dismissOnTouchOutside, boolean dismissOnBackPressed,
                             boolean hasShadowBg, boolean isDestroyOnDismiss, int offsetY) {
        view.dismissOnTouchOutside = dismissOnTouchOutside;
        view.dismissOnBackPressed = dismissOnBackPressed;
        view.hasShadowBg = hasShadowBg;
        view.isDestroyOnDismiss = isDestroyOnDismiss;
        view.offsetY = offsetY;
    }
}
