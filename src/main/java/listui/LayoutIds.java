package listui;

/** Layouts of the refreshable list. */
public final class LayoutIds {
    private LayoutIds() {
    }

    public static final int recycler_list_view_wrapper = com.cyvator.cp.R.layout.recycler_list_view_wrapper;
}
