package gift;

/** Drawables of the gift panel's send button and combo animation. */
public final class ResourceIds {
    private ResourceIds() {
    }

    public static final int comboAnim = com.cyvator.cp.R.drawable.gift_combo_anim;
    public static final int sendButtonEnabled = com.cyvator.cp.R.drawable.gift_send_button_enabled;
    public static final int sendButtonDisabled = com.cyvator.cp.R.drawable.gift_send_button_disabled;
}
