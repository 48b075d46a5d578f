package res;

/** Views of the custom toast layout. */
public final class ToastView {
    private ToastView() {
    }

    public static final int message = R.id.toast_message;
}
