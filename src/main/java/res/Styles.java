package res;

/** Themes of the payment screens. */
public final class Styles {
    private Styles() {
    }

    public static final int paymentDialogTheme = R.style.PaymentDialogTheme;
}
