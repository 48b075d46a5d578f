package font;

import com.cyvator.cp.R;

/** String ids of shared texts (search label, error fallbacks, empty tip, titles). */
public final class StringIds {
    private StringIds() {
    }

    public static final int search = R.string.search_action;
    public static final int defaultError = R.string.default_error_message;
    public static final int defaultErrorMessage = R.string.default_error_message;
    public static final int noContentTip = R.string.no_content_tip;
    public static final int confirmText = R.string.relationship_confirm_text;
    public static final int title = R.string.room_setting_title;
}
