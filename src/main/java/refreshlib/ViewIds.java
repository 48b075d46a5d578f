/*
 * Gives the pull-to-refresh header's view ids short names, each equal to the app's matching R.id
 * value.
 */
package refreshlib;

/** Views of the pull-to-refresh header. */
public final class ViewIds {
    /**
     * The constructor is private, so the class only holds constants.
     */
    private ViewIds() {
    }

    public static final int pullArrow = com.cyvator.cp.R.id.pullArrow;
    public static final int loadingIcon = com.cyvator.cp.R.id.loadingIcon;
    public static final int releaseArrow = com.cyvator.cp.R.id.releaseArrow;
    public static final int spacer = com.cyvator.cp.R.id.spacer;
    public static final int timeLayout = com.cyvator.cp.R.id.timeLayout;
    public static final int statusText = com.cyvator.cp.R.id.statusText;
    public static final int timeText = com.cyvator.cp.R.id.timeText;
}
