package resources;

/** View ids the fragments compare clicks against; resendButton is the code page's button (primaryButton). */
public final class Ids {
    private Ids() {
    }

    public static final int resendButton = R.id.primaryButton;
}
