/*
 * Names the three dialog layout resources; these are layout ids for inflating, not view ids.
 */
package font;

import com.cyvator.cp.R;

/** Layout ids of the dialogs. */
public final class LayoutRes2 {
    private LayoutRes2() {
    }

    public static final int dialog_base = R.layout.dialog_base;
    public static final int dialog_image = R.layout.dialog_image;
    public static final int dialog_message = R.layout.dialog_message;
}
