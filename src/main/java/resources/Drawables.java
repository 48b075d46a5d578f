package resources;

/** Drawables of the game card, hat dialog and signature rows. */
public final class Drawables {
    private Drawables() {
    }

    public static final int gameCardAdd = R.drawable.game_card_add;
    public static final int gameCardEmpty = R.drawable.game_card_empty;
    public static final int hatDialogBackground = R.drawable.hat_dialog_background;
    public static final int signEditIcon = R.drawable.sign_edit_icon;
    public static final int signIcon = R.drawable.sign_icon;
}
