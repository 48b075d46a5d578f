package oaid;

import android.content.Context;

/**
 * A source of the device's OAID.
 */
public interface UiState {
    OaidResult getOaid(Context context);

    boolean isSupported(Context context);

    /** The OAID read, or null. */
    final class OaidResult {
        public String oaid;
    }
}
