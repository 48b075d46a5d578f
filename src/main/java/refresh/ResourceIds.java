package refresh;

/** The list view inside the refreshable list layout. */
public final class ResourceIds {
    private ResourceIds() {
    }

    public static final int recycler_view = com.cyvator.cp.R.id.recycler_view;
}
