/*
 * Fronts a PlayerBase engine chosen by PlayerFactory, forwarding each control call to it and
 * relaying its callbacks to the caller's PlayerListener. init must run first: it releases any
 * previous engine, creates a new one, stores the listener and hands the engine eventRelay rather
 * than the caller's listener. Every other method returns a fixed default or does nothing while no
 * engine exists. release drops the engine, so the next init starts fresh.
 */
package media;

import android.view.Surface;

import com.multiseg.synth.STTimeSyncCb;

import java.nio.ByteBuffer;

import playback.MediaSource;
import playback.PlayerListener;
import com.gartano.cp.common.util.Logger2;

/**
 *  A control to play.
 */
public class PlayerCtrl {
    private PlayerBase engine = null;
    private boolean prepared = false;
    private PlayerListener listener = null;
    /**
     * Passes each engine event on to whichever listener is current. When none is set, onError and
     * onInfo answer true and isActive answers false.
     */
    private PlayerListener eventRelay = new PlayerListener(){
        public void onEvent() {
            if (listener != null)
                listener.onEvent();
        }
        public void onFrameInfo(int streamIndex, int trackIndex, long startTime, long endTime) {
            if (listener != null)
                listener.onFrameInfo(streamIndex, trackIndex, startTime, endTime);
        }
        public void onVideoSizeChanged(int width, int height) {
            if (listener != null)
                listener.onVideoSizeChanged(width, height);
        }
        public void onPrepared() {
            // Set before the listener is told, and cleared again by stop and release.
            prepared = true;
            if (listener != null)
                listener.onPrepared();
        }
        public boolean onError(int what, int extra) {
            if (listener == null)
                return true;
            return listener.onError(what, extra);
        }
        public void onCompletion() {
            if (listener != null)
                listener.onCompletion();
        }
        public boolean onInfo(int what, int extra) {
            if (listener == null)
                return true;
            return listener.onInfo(what, extra);
        }
        public void onSubtitle(int streamIndex, int trackIndex, int startTime, int endTime) {
            if (listener != null)
                listener.onSubtitle(streamIndex, trackIndex, startTime, endTime);
        }
        public void onBufferingUpdate(int bufferingPercent) {
            if (listener != null)
                listener.onBufferingUpdate(bufferingPercent);
        }
        public boolean isActive() {
            if (listener == null)
                return false;
            return listener.isActive();
        }
    };

    public PlayerCtrl() {
        prepared = false;
    }

    /**
     * Returns the engine's initialize result, or -1 when ctrlListener is null or the factory gives
     * no engine. In both failure cases any earlier engine has already been released and engine is
     * left null. Example: playCoreStyle 2 yields the factory's system player and any other value a
     * PlayerEngine, whose own check then accepts only 0 and 1.
     */
    public int init(MediaSource dataSource, PlayerListener ctrlListener, int mediaStyle, int playCoreStyle) {
        int iErr = -1;

        if (engine != null) {
            engine.release();
        }
        engine = null;
        do {
            if (ctrlListener == null) {  // Ensure that the callback is not null.
                Logger2.error("PlayerCtrl", "listen null");
                break;
            }

            engine = PlayerFactory.create(playCoreStyle);
            if (engine == null) {
                Logger2.error("PlayerCtrl", "get_player_core fail");
                break;
            }

            // Stored before initialize, so callbacks the engine makes through eventRelay already
            // reach this listener.
            listener = ctrlListener;

            iErr = engine.initialize(eventRelay,  mediaStyle, playCoreStyle);
            if (iErr != 0)
                Logger2.info("PlayerCtrl", "init i_err" + " " + iErr);
        } while(false);

        return iErr;
    }

    /**
     * Returns -1 without an engine, otherwise the engine's setStartMode result.
     */
    public int setDelayRender(int x) {
        int iErr = -1;
        if (engine == null) {
            return iErr;
        }
        iErr = engine.setStartMode(x);
        return iErr;
    }

    /**
     * A result of 0 here only means there is no engine; a PlayerEngine that is not yet prepared
     * returns -1 itself.
     */
    public int  getPosition() {
        int pos = 0;
        if (engine == null) {
            return 0;
        }
        pos = engine.getCurrentPosition();
        return pos;
    }

    public int getDuration() {
        int dur = 0;
        if (engine == null) {
            return dur;
        }
        dur = engine.getDuration();
        return dur;
    }

    /**
     * Fills oframe with the engine's rendered frame data; returns 0 when there is no engine.
     */
    public int readRenderedData(ByteBuffer oframe) {
        int feed_res = 0;
        if (engine == null) {
            return 0;
        }
        feed_res = engine.feedBuffer(oframe);
        return feed_res;
    }

    public int getHeight() {
        int height = 0;
        if (engine == null) {
            return 0;
        }
        height = engine.getVideoHeight();
        return height;
    }

    public int getWidth() {
        int width = 0;
        if (engine == null) {
            return 0;
        }
        width = engine.getVideoWidth();
        return width;
    }

    /**
     * The flag is handed to the engine's pause call, not to setMute.
     */
    public void setAudioMuted(boolean x) {
        if (engine == null) {
            return;
        }
        engine.pause(x);
        return;
    }

    public void prepareAsync() {
        if (engine == null) {
            return;
        }
        engine.prepareAsync();
        return;
    }

    /**
     * Unlike stop, this drops the engine, so a new init is needed before further calls take
     * effect.
     */
    public void release() {
        prepared = false;

        if (engine == null) {
            return;
        }
        engine.release();
        engine = null;
        return;
    }

    /**
     * Resets the engine but keeps it, so setDataSource and prepareAsync can be called again
     * without init.
     */
    public void stop() {
        prepared = false;


        if (engine == null) {
            return;
        }

        engine.reset();
        return;
    }

    public void seekTo(int seek_ms) {

        if (engine == null) {
            return;
        }
        engine.seekTo(seek_ms);
        return;
    }

    /**
     * Returns 0 with no engine, the same value as a successful call; only the engine's own result
     * can signal failure.
     */
    public int setAudioScale(int audioScaleType, float speed)
    {
        int iErr = 0;

        if (engine == null) {
            return iErr;
        }
        iErr = engine.setPlaybackRate(audioScaleType, speed);

        return iErr;
    }

    public int setCacheVideoRenderInfo(boolean en, int width, int height, int frameRate) {
        int iErr = 0;
        if (engine != null) {
            iErr = engine.configure(en, width, height, frameRate);
        }
        return iErr;
    }

    public void setDataSource(String url, String CPUrl, int sel)
    {
        if (engine == null) {
            return;
        }
        engine.setDataSource(url, CPUrl, sel);

    }

    public void setVideoMuted(boolean x) {

        if (engine == null) {
            return;
        }
        engine.setMute(x);
        return;
    }

    /**
     * The log line is written even when no engine is present, so it does not show that the surface
     * was applied.
     */
    public void setDisplay(Surface surface, int pixFmt, int width, int height) {
        if (engine != null) {
            engine.setSurface(surface, pixFmt, width, height);
        }
        if (surface == null) {
            Logger2.info("PlayerCtrl", "ctrl setDisplay null");
        } else {
            Logger2.info("PlayerCtrl", "ctrl setDisplay width: " + width + " height: " + height);
        }
        return;
    }

    public void setSynthTimeSyncCallback(STTimeSyncCb x) {
        if (engine == null) {
            return;
        }
        engine.setTimeSyncCallback(x);
        return;
    }

    public void play() {
        if (engine == null) {
            return;
        }
        engine.start();
        return;
    }
}
