/*
 * Stand-in for XPopup (com.github.li-xiaojun:XPopup, not served by Maven Central): the popup base
 * view. show() puts the view, with the layout getImplLayoutId() names, into a Dialog; dismiss()
 * closes it. Only the members the project calls.
 */
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BasePopupView extends FrameLayout {

    boolean dismissOnTouchOutside = true;
    boolean dismissOnBackPressed = true;
    boolean hasShadowBg = true;
    boolean isDestroyOnDismiss = false;
    int offsetY = 0;

    private Dialog dialog;
    private boolean created;

    public BasePopupView(Context context) {
        super(context);
    }

    /** The layout the popup shows; 0 when a subclass builds its views itself. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Called once, after the layout is inflated and before the popup first shows. */
    protected void onCreate() {
    }

    /** Largest height in pixels; 0 for no limit. */
    protected int getMaxHeight() {
        return 0;
    }

    /** Width of the popup's content in pixels; 0 for the full width. */
    protected int getPopupWidth() {
        return 0;
    }

    /** The view the content goes into: the popup itself, or a subclass's container. */
    protected ViewGroup contentHost() {
        return this;
    }

    /** Puts the content in place, once, before onCreate: the layout getImplLayoutId() names. */
    protected void addInnerContent() {
        if (getImplLayoutId() != 0) {
            LayoutInflater.from(getContext()).inflate(getImplLayoutId(), contentHost(), true);
        }
    }

    /** Back pressed while showing; true when handled. */
    protected boolean onBackPressed() {
        return false;
    }

    public BasePopupView show() {
        if (!created) {
            created = true;
            addInnerContent();
            onCreate();
        }
        if (dialog == null) {
            dialog = new Dialog(getContext());
            dialog.setCanceledOnTouchOutside(dismissOnTouchOutside);
            dialog.setCancelable(dismissOnBackPressed);
            if (getParent() instanceof ViewGroup) {
                ((ViewGroup) getParent()).removeView(this);
            }
            dialog.setContentView(this);
            dialog.setOnKeyListener((d, keyCode, event) -> keyCode == android.view.KeyEvent.KEYCODE_BACK
                    && event.getAction() == android.view.KeyEvent.ACTION_UP && onBackPressed());
            if (!hasShadowBg && dialog.getWindow() != null) {
                dialog.getWindow().setDimAmount(0f);
            }
        }
        dialog.show();
        return this;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            if (isDestroyOnDismiss) {
                dialog = null;
            }
        }
    }

    public boolean isShow() {
        return dialog != null && dialog.isShowing();
    }
}
