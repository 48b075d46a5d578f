/*
 * Gives the search bars' colour resources constant names; the four search_-prefixed fields repeat
 * the four plain ones, so either name yields the same colour id.
 */
package font;

import com.cyvator.cp.R;

/** Colour ids of the search bars. */
public final class ColorIds {
    private ColorIds() {
    }

    /**
     * These are resource ids, not ARGB colours; resolve them through a Context before drawing.
     */
    public static final int accent = R.color.search_accent;
    public static final int background = R.color.search_bar_background;
    public static final int border = R.color.search_bar_border;
    public static final int hint = R.color.search_bar_hint;
    public static final int search_action = R.color.search_accent;
    public static final int search_background = R.color.search_bar_background;
    public static final int search_border = R.color.search_bar_border;
    public static final int search_hint = R.color.search_bar_hint;
}
