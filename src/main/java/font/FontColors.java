package font;

import com.cyvator.cp.R;

/** Text colour ids of the dialogs. */
public final class FontColors {
    private FontColors() {
    }

    public static final int messageColor = R.color.dialog_message_text;
}
