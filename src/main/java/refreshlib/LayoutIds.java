package refreshlib;

/** Layout of the pull-to-refresh header. */
public final class LayoutIds {
    private LayoutIds() {
    }

    public static final int refreshHeader = com.cyvator.cp.R.layout.refresh_header;
}
