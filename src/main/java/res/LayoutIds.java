package res;

/** Layout of the list footer that shows loading, end and retry states. */
public final class LayoutIds {
    private LayoutIds() {
    }

    public static final int adapterLoading = R.layout.adapter_loading;
}
