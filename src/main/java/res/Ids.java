package res;

/** Views of the recharge banner page. */
public final class Ids {
    private Ids() {
    }

    public static final int bannerImage = R.id.bannerImage;
}
