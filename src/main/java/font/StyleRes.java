/*
 * Holds the two dialog window style ids, copied as constants from R.style.
 */
package font;

import com.cyvator.cp.R;

/** Window styles of the dialogs. */
public final class StyleRes {
    private StyleRes() {
    }

    public static final int CommonDialogStyle = R.style.CommonDialogStyle;
    public static final int MessageDialogStyle = R.style.MessageDialogStyle;
}
