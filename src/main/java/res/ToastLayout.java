package res;

/** Layout of the custom toast. */
public final class ToastLayout {
    private ToastLayout() {
    }

    public static final int toast = R.layout.toast_custom;
}
