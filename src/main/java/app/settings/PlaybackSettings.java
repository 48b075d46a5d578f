/*
 * Holds three playback flags and a millisecond timeout; the nested Defaults class carries starting
 * values.
 */
package app.settings;

public final class PlaybackSettings {
    private boolean enabled;
    private boolean visible;
    private boolean paused;
    public long timeoutMs;
    /**
     * Arguments are stored by position: the second one fills visible and the third one fills
     * paused.
     */
    public PlaybackSettings(boolean enabled, boolean thresholdEnabled, boolean liveAtChatEnabled, long timeoutMs) {

        this.enabled = enabled;
        this.visible = thresholdEnabled;
        this.paused = liveAtChatEnabled;
        this.timeoutMs = timeoutMs;
    }

    public static final class Defaults {
        public boolean enabled = false;
        public boolean visible = false;
        public boolean paused = false;
        public long timeoutMs = 3000L;

    }
}
