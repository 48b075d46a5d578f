package settings;

/** Whether the face SDK's multi-language texts are on (they are unless switched off). */
public final class SettingsManager {
    private static final SettingsManager INSTANCE = new SettingsManager();
    private volatile boolean enabled = true;

    public static SettingsManager getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
