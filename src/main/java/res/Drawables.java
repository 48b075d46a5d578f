package res;

/** Drawables of the payment page. */
public final class Drawables {
    private Drawables() {
    }

    public static final int balanceAvailable = R.drawable.balance_available;
}
