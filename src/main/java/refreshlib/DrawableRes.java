package refreshlib;

/** Drawables of the pull-to-refresh header; refreshLoading is a frame animation. */
public final class DrawableRes {
    private DrawableRes() {
    }

    public static final int refreshLoading = com.cyvator.cp.R.drawable.refresh_loading;
}
