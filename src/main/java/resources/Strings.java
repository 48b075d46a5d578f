package resources;

/** String ids of the SMS code page and the game cards. */
public final class Strings {
    private Strings() {
    }

    public static final int codeSentTo = R.string.code_sent_to;
    public static final int codeCountdown = R.string.code_countdown;
    public static final int codeResend = R.string.code_resend;
    public static final int ridDialogTitle = R.string.rid_dialog_title;
    public static final int ridDialogMessage = R.string.rid_dialog_message;
    public static final int ridDialogConfirm = R.string.rid_dialog_confirm;
    public static final int ridDialogCancel = R.string.rid_dialog_cancel;
    public static final int deleteGameCardTip = R.string.delete_game_card_tip;
}
