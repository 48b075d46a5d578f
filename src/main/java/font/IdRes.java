/*
 * Gives the views of the dialog layouts constant names that copy their R.id names one to one. The
 * dialog code finds the title, message, buttons and image through them.
 */
package font;

import com.cyvator.cp.R;

/** View ids of the dialog layouts (dialog_base, dialog_image, dialog_message). */
public final class IdRes {
    private IdRes() {
    }

    public static final int tv_title = R.id.tv_title;
    public static final int tv_message = R.id.tv_message;
    public static final int tv_confirm = R.id.tv_confirm;
    public static final int tv_cancel = R.id.tv_cancel;
    public static final int iv_image = R.id.iv_image;
    public static final int tv_primary = R.id.tv_primary;
    public static final int tv_secondary = R.id.tv_secondary;
    public static final int tv_tertiary = R.id.tv_tertiary;
    /**
     * Divider ids exist only for secondary and tertiary; primary has none.
     */
    public static final int divider_secondary = R.id.divider_secondary;
    public static final int divider_tertiary = R.id.divider_tertiary;
}
