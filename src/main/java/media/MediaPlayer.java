package media;

import player.PlaySettings;

/** The segment player under the names the video surfaces call: sources, seek, auto start, open. */
public class MediaPlayer extends playback.Player {
    public MediaPlayer(int style) {
        super(style);
    }

    public void addSource(PlaySettings settings) {
        addSegment(settings);
    }

    public void seekTo(long time) {
        setStartTime(time);
    }

    public void setAutoStart(boolean autoStart) {
        setAutoPlay(autoStart);
    }

    public int open(int flag) {
        return start(flag);
    }
}
