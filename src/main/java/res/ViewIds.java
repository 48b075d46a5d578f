package res;

/** Views of the list footer layout. */
public final class ViewIds {
    private ViewIds() {
    }

    public static final int tipText = R.id.tipText;
    public static final int emptyImage = R.id.emptyImage;
}
