// Stand-in for TUIKit TIMCommon's TUIKitDialog (the TUIKit modules are not served): a title with two buttons.
package com.tencent.qcloud.tuikit.timcommon.component.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

public class TUIKitDialog {
    private final Context context;
    private final AlertDialog.Builder builder;
    private boolean cancelOutside;
    private float dialogWidth;

    public TUIKitDialog(Context context) {
        this.context = context;
        this.builder = new AlertDialog.Builder(context);
    }

    public TUIKitDialog builder() {
        return this;
    }

    public TUIKitDialog setCancelable(boolean cancelable) {
        builder.setCancelable(cancelable);
        return this;
    }

    public TUIKitDialog setCancelOutside(boolean cancelOutside) {
        this.cancelOutside = cancelOutside;
        return this;
    }

    public TUIKitDialog setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    /** Width as a share of the screen width. */
    public TUIKitDialog setDialogWidth(float dialogWidth) {
        this.dialogWidth = dialogWidth;
        return this;
    }

    public TUIKitDialog setPositiveButton(String text, View.OnClickListener listener) {
        // The listener gets a null View here, whereas TUIKit passes the clicked button. The
        // AlertDialog closes itself after either button is pressed.
        builder.setPositiveButton(text, (dialog, which) -> listener.onClick(null));
        return this;
    }

    public TUIKitDialog setNegativeButton(String text, View.OnClickListener listener) {
        builder.setNegativeButton(text, (dialog, which) -> listener.onClick(null));
        return this;
    }

    public void show() {
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(cancelOutside);
        dialog.show();
        if (dialogWidth > 0 && dialog.getWindow() != null) {
            int width = (int) (context.getResources().getDisplayMetrics().widthPixels * dialogWidth);
            dialog.getWindow().setLayout(width, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
