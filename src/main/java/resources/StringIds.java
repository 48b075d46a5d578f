package resources;

/** String ids of the settings page. */
public final class StringIds {
    private StringIds() {
    }

    public static final int LOGOUT_CONFIRM = R.string.logout_confirm;
}
