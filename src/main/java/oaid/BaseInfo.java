package oaid;

/** The OAID providers' log tag. */
public final class BaseInfo {
    public static final String TAG = "Oaid";

    private BaseInfo() {
    }
}
