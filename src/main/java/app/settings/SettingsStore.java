/*
 * Keeps one process-wide PlaybackSettings, reached through InstanceHolder.getInstance().
 */
package app.settings;

public final class SettingsStore {

    public static final class InstanceHolder {
        /**
         * Built once, when InstanceHolder is first initialized, and the JVM makes that step
         * thread-safe.
         */
        private static final SettingsStore instance = new SettingsStore();
        public static SettingsStore getInstance() {
            return instance;
        }
    }
    private PlaybackSettings config;

    private SettingsStore() {
    }

    public final synchronized void setConfig(PlaybackSettings settings) {
        config = settings;
    }


}
