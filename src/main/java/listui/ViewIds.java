/*
 * Names the views of the refreshable list's wrapper layout: the swipe container, the loading,
 * error and empty state views, and the header slot.
 */
package listui;

/** Views of the refreshable list layout. */
public final class ViewIds {
    private ViewIds() {
    }

    public static final int swipe_to_load_layout = com.cyvator.cp.R.id.swipe_to_load_layout;
    public static final int loading_view = com.cyvator.cp.R.id.loading_view;
    public static final int error_view = com.cyvator.cp.R.id.error_view;
    public static final int empty_view = com.cyvator.cp.R.id.empty_view;
    public static final int recycler_view_header = com.cyvator.cp.R.id.recycler_view_header;
}
