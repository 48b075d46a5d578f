package res;

/** Layout of a recharge banner page. */
public final class Layouts {
    private Layouts() {
    }

    public static final int rechargeBanner = R.layout.recharge_banner;
}
