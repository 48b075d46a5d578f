package playback;

import player.PlayManager;
import player.PlaySettings;

/**
 * The segment player under the names its users call: segments are added, then start plays the
 * timeline from the start time (and, with auto play, starts the first segment at once).
 */
public class Player extends PlayManager {
    private boolean autoPlay;
    private long startTime;

    public Player(int style) {
        super();
    }

    public void addSegment(PlaySettings settings) {
        setOptions(settings);
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    @Override
    public void setStartTime(long time) {
        super.setStartTime(time);
        startTime = time;
    }

    public void setLoop(boolean loop) {
        setLooping(loop);
    }

    public int start(int flag) {
        int result = playFrom((int) startTime);
        if (result >= 0 && autoPlay) {
            getPosition();
        }
        return result;
    }
}
