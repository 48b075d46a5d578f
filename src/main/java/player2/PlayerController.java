/*
 * Wraps a media PlayerCtrl with a small state machine that gates each call on whether the player
 * exists and how far it has progressed. The expected order is createPlayer while idle, then
 * setDataSource (idle to 1), then prepareAsync, then waiting for the prepared callback before
 * start, seek, display and query calls. An inner listener passed to the player moves the state
 * forward on the prepared, render-start info and error callbacks, then forwards each callback to
 * the client listener set by setListener. reset stops playback and returns to idle while keeping
 * the player for reuse; release drops it.
 */
package player2;

import android.view.Surface;

import com.norratro.norraTroCtrl;
import com.norratro.audioPlayerQuery;
import com.multiseg.synth.STTimeSyncCb;

import java.nio.ByteBuffer;

import common.CodecSupport;
import com.gartano.cp.common.util.Logger2;
import media.PlayerCtrl;
import playback.MediaSource;
import playback.PlayerListener;

public class PlayerController {

    private PlayerCtrl player = null;
    private PlayerListener listener = null;

    // 0 idle, 1 initializing, 2 prepared, 3 running, 4 stopped
    private int state = 0;
    /**
     * Decoder style given to createPlayer; it decides the initial seek, the behaviour when
     * preparation completes, and which setDisplay calls are accepted.
     */
    private int codecStyle = 0;

    /**
     * Position used once by applyInitialSeek; setDataSource stores its third argument here.
     */
    private int pendingSeekPos = 0;
    /**
     * Media type given to createPlayer; it gates delay render, audio scale and surface support.
     */
    private int mediaStyle = 0;
    /**
     * Set again by each createPlayer so that the first start afterwards runs applyInitialSeek
     * exactly once.
     */
    private boolean needsInitialSeek = true;

    private PlayerStateHolder stateHolder = null;
    private audioPlayerQuery audioQuery = null;
    private norraTroCtrl audioCapture = null;

    public PlayerController() {
        this.setState(0);
        this.stateHolder = new PlayerStateHolder();
    }

    /**
     * Runs once per created player; only codecStyle 2 actually seeks, and the pending position is
     * then cleared.
     */
    private void applyInitialSeek() {
        if (this.needsInitialSeek) {
            if (this.codecStyle == 2) {
                this.player.seekTo(this.pendingSeekPos);
                this.pendingSeekPos = 0;
            }
            this.needsInitialSeek = false;
        }
    }

    //mark core state
    private int getState() {
        return this.state;
    }

    //mark core state
    private void setState(int s) {
        this.state = s;
    }

    /**
     * Needs state 2 or higher and the client listener's consent; any initial seek is issued after
     * play.
     */
    public void start() {
        Logger2.info("UIControl", "start");

        if (this.player == null) {
            Logger2.error("UIControl", "start contrl null");
            return;
        }

        if (this.getState() < 2) {//no init!
            Logger2.error("UIControl", "start state err " + state);
            return;
        }

        if (!this.listener.onCtrlIsCanStart()) {
            Logger2.error("UIControl", "onCtrlIsCanStart false no start!");
            return;
        }

        this.player.play();

        applyInitialSeek();

        Logger2.info("UIControl", "start end");

    }

    /**
     * Returns -1 without a player or before state 2; otherwise sets the player's audio muted and
     * returns 0.
     */
    public int tryPause() {

        Logger2.info("UIControl", "try_pause");

        if (this.player == null) {
            Logger2.error("UIControl", "try_pause contrl null");
            return -1;
        }

        if (this.getState() < 2) {//no init!
            Logger2.error("UIControl", "try_pause state err " + state);
            return -1;
        }

        this.player.setAudioMuted(true);

        Logger2.info("UIControl", "try_pause end");

        return 0;
    }

    /**
     * Honoured only for mediaStyle 0; any other media type returns -1 without touching the player.
     */
    public int setDelayRenderTime(int delay_ms) {
        if (this.player == null) {
            Logger2.error("UIControl", "SetDelayRender contrl null");
            return -1;
        }

        if (this.mediaStyle != 0) {
            Logger2.info("UIControl", "m_nMediaStyle is not player " + this.mediaStyle);
            return -1;
        }

        this.player.setDelayRender(delay_ms);

        return 0;
    }

    /**
     * Allowed only while idle, and a PlayerCtrl left by reset is reused. The internal listener,
     * not the client one, is passed to init, so state changes happen before callbacks are
     * forwarded. The state stays 0 whatever init returns; a negative result means failure.
     */
    public int createPlayer(MediaSource source, int mediaType, int codecStyle) {
        Logger2.info("UIControl", "PlayerCreate");

        int ret = -1;

        //must be idle state
        if (this.getState() != 0) {
            Logger2.error("UIControl", "PlayerCreate state is no idle! curState: " + this.getState());
            Logger2.info("UIControl", "PlayerCreate end");
            return ret;
        }

        if (this.player == null) {
            this.player = new PlayerCtrl();

            Logger2.info("UIControl", "player control create!");

            if (this.player == null) {
                Logger2.info("UIControl", "PlayerCreate end");
                return ret;
            }
        }

        this.mediaStyle = mediaType;
        this.codecStyle = codecStyle;
        this.needsInitialSeek = true;
        ret = this.player.init(source, this.playerListener, mediaType, codecStyle);

        if (ret < 0) {
            Logger2.info("UIControl", "ctrl create fail");
        }

        Logger2.info("UIControl", "PlayerCreate end");

        return ret;
    }

    /**
     * Position needs state 3 (running), while duration below needs only 2; both return -1
     * otherwise.
     */
    public int getCurrentPosition() {
        if (this.player == null || this.getState() < 3) {
            return -1;
        } else {
            return this.player.getPosition();
        }
    }

    public int getDuration() {
        if (this.player == null || this.getState() < 2) {
            return -1;
        } else {
            return this.player.getDuration();
        }
    }

    /**
     * No state check: copies whatever the player has rendered into outBuf.
     */
    public int fillVideoBuffer(ByteBuffer outBuf) {
        if (this.player == null) {
            Logger2.error("UIControl", "SetDelayRender contrl null");
            return -1;
        }

        return this.player.readRenderedData(outBuf);
    }

    public int getVideoHeight() {
        Logger2.info("UIControl", "getVideoHeight");

        if (this.player == null) {
            Logger2.error("UIControl", "seekTo contrl null");
            return 0;
        }

        if (this.getState() < 2) {//no init!
            Logger2.error("UIControl", "seekTo state err " + state);
            return 0;
        }

        return this.player.getHeight();
    }

    public int getVideoWidth() {
        Logger2.info("UIControl", "getVideoWidth");

        if (this.player == null) {
            Logger2.error("UIControl", "seekTo contrl null");
            return 0;
        }

        if (this.getState() < 2) {//no init!
            Logger2.error("UIControl", "seekTo state err " + state);
            return 0;
        }

        return this.player.getWidth();
    }


    /**
     * Returns -1 without a player or before state 2; otherwise sets the player's audio unmuted and
     * returns 0.
     */
    public int pause() {
        Logger2.info("UIControl", "pause");

        if (this.player == null) {
            Logger2.error("UIControl", "pause contrl null");
            return -1;
        }

        if (this.getState() < 2) {//no init!
            Logger2.error("UIControl", "pause state err " + state);
            return -1;
        }

        this.player.setAudioMuted(false);

        Logger2.info("UIControl", "pause end");

        return 0;
    }

    /**
     * Rejects only state 0, so setDataSource must come first; the state becomes 1, and the
     * prepared callback later raises it to 2.
     */
    public void prepareAsync() {
        Logger2.info("UIControl", "prepareAsync");

        if (this.player == null) {
            Logger2.error("UIControl", "prepareAsync contrl null");
            return;
        }

        if (this.getState() == 0) {
            Logger2.error("UIControl", "prepareAsync state is idle err");
            return;
        }

        this.player.prepareAsync();
        this.setState(1);

        Logger2.info("UIControl", "prepareAsync end");
    }

    /**
     * After release the state holder is gone as well, and a later createPlayer builds a new
     * PlayerCtrl.
     */
    public void release() {
        Logger2.info("UIControl", "release");

        if (this.player != null) {
            this.player.release();
            this.setState(0);
            this.listener = null;
            this.player = null;
        }

        if (this.stateHolder != null) {
            this.stateHolder.release();
            stateHolder = null;
        }

        Logger2.info("UIControl", "release end");
    }

    /**
     * Keeps the PlayerCtrl so the next createPlayer reuses it; only the state and the holder's
     * values are cleared.
     */
    public void reset() {
        Logger2.info("UIControl", "reset");

        if (this.player != null) {
            this.player.stop();

            Logger2.info("UIControl", "reset enter! set idle state");
            this.setState(0);
        }

        if (this.stateHolder != null) {
            this.stateHolder.reset();
        }

        Logger2.info("UIControl", "reset end");
    }


    /**
     * Restarts playback with play and does not repeat the initial seek.
     */
    public int resume() {
        Logger2.info("UIControl", "resume");

        if (this.player == null) {
            Logger2.error("UIControl", "resume contrl null");
            return -1;
        }

        if (this.getState() < 2) {//no init!
            Logger2.error("UIControl", "resume state err " + state);
            return -1;
        }

        this.player.play();

        Logger2.info("UIControl", "pause end");

        return 0;
    }


    public int seekTo(int msec) {
        Logger2.info("UIControl", "seekTo");

        if (this.player == null) {
            Logger2.error("UIControl", "seekTo contrl null");
            return -1;
        }

        if (this.getState() < 2) {//no init!
            Logger2.error("UIControl", "seekTo state err " + state);
            return -1;
        }

        this.player.seekTo(msec);

        Logger2.info("UIControl", "seekTo end");

        return 0;
    }


    /**
     * Accepted only after preparation and for mediaStyle 0 or 8; returns the player's result,
     * which is negative on failure.
     */
    public int setAudioScale(int left, float right) {
        int ret = -1;

        if (this.getState() < 2) {
            Logger2.error("UIControl", "state is < prepared curState: " + this.getState());
            return ret;
        }

        if (this.mediaStyle != 8 && this.mediaStyle != 0) {
            Logger2.error("UIControl", "m_nMediaStyle: is not captrans " + this.mediaStyle);
            return ret;
        }

        ret = this.player.setAudioScale(left, right);
        if (ret < 0) {
            Logger2.info("UIControl", "ctrl audSetScale fail");
            return ret;
        }

        return ret;
    }

    /**
     * No state check; passes the render cache settings straight to the player.
     */
    public int setRenderOptions(boolean cacheEnable, int maxCount, int preAddCount, int preAddItv) {
        int ret = 0;

        if (this.player == null) {
            Logger2.error("UIControl", "SetDelayRender contrl null");
            return -1;
        }

        ret = this.player.setCacheVideoRenderInfo(cacheEnable, maxCount, preAddCount, preAddItv);

        return ret;
    }

    /**
     * Works only while idle with a player; moves the state to 1 so that prepareAsync is then
     * allowed.
     */
    public void setDataSource(String origPath, String mimeType, int codecStyle) {

        Logger2.info("UIControl", "setDataSource");

        if (this.player == null) {
            Logger2.error("UIControl", "setdatasource contrl null");
            return;
        }

        //must be idle state
        if (this.getState() != 0) {
            Logger2.error("UIControl", "setDataSource state is no idle");
            return;
        }

        this.pendingSeekPos = codecStyle;
        this.player.setDataSource(origPath, mimeType, codecStyle);
        this.setState(1);

        Logger2.info("UIControl", "setDataSource end");
    }

    /**
     * Returns -1 without a player or before state 2; otherwise forwards bSilence as the video mute
     * flag and returns 0.
     */
    public int setSilence(boolean bSilence) {
        int ret = -1;

        if (this.player == null) {
            Logger2.error("UIControl", "setSilence contrl null");
            return -1;
        }

        if (this.getState() < 2) {//no init!
            Logger2.error("UIControl", "setSilence state err " + state);
            return -1;
        }

        this.player.setVideoMuted(bSilence);

        Logger2.info("UIControl", "seekToEx end");

        return ret = 0;
    }

    /**
     * Silently ignored unless the media type supports surfaces, codecStyle equals the one given to
     * createPlayer, and the state is at least 2. Example: for a player created with codecStyle 1,
     * a call passing 2 is dropped.
     */
    public void setDisplay(int codecStyle, Surface surface, int outWidth, int outHeight, int Rotation) {

        if (surface != null) {
            Logger2.info("UIControl", "setDisplay i_nCodecStyle " + codecStyle
                    + " surface " + surface.hashCode());
        } else {
            Logger2.info("UIControl", "setDisplay i_nCodecStyle " + codecStyle
                    + " surface null ");
        }

        if (this.player == null) {
            Logger2.error("UIControl", "setDisplay contrl null");
            return;
        }

        if (!CodecSupport.isSurfaceSupported(this.mediaStyle)) {
            Logger2.info("UIControl", "m_nMediaStyle is not support setSurface " + this.mediaStyle);
            return;
        }

        if (this.codecStyle != codecStyle) {
            Logger2.info("UIControl", "20150616 setDisplay m_nCodecStyle "
                    + this.codecStyle + " != i_nCodecStyle " + codecStyle);
            return;
        }

        if (this.getState() < 2) {
            Logger2.error("UIControl", "setDisplay state return " + state);
            return;
        }

        this.player.setDisplay(surface, outWidth, outHeight, Rotation);
        Logger2.info("UIControl", "setDisplay end");

    }

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    /**
     * Silently ignored before the player reaches state 2, so call it after the prepared callback.
     */
    public void setTimeSyncCallback(STTimeSyncCb cb) {

        if (this.player == null) {
            return;
        }

        if (this.getState() < 2) {
            return;
        }

        this.player.setSynthTimeSyncCallback(cb);
    }

    /**
     * Reads the outer listener field at each callback, so setListener may be called before or
     * after createPlayer.
     */
    private PlayerListener playerListener = new PlayerListener() {

        @Override
        public void onCtrlCompletion() {
            if (listener != null) {
                listener.onCtrlCompletion();
            }
        }

        @Override
        public void onCtrlMediaInfo(int w, int h, long totalDuration, long totalSize) {
            if (listener != null) {
                listener.onCtrlMediaInfo(w, h, totalDuration, totalSize);
            }
        }

        @Override
        public void onCtrlVideoSizeChanged(int w, int h) {
            if (listener != null) {
                listener.onCtrlVideoSizeChanged(w, h);
            }
        }

        // Marks the player prepared before notifying. For codecStyle 1 or 2 it also reports a 0 by
        // 0 size change, and codecStyle 2 goes straight to running, so getCurrentPosition works
        // without waiting for render-start info.
        @Override
        public void onCtrlPrepared() {
            Logger2.info("UIControl", "20161010 set state prepared!");
            setState(2);

            if (listener != null) {
                listener.onCtrlPrepared();
            }

            if (codecStyle == 1 || codecStyle == 2) {

                if (listener != null) {
                    listener.onCtrlVideoSizeChanged(0, 0);
                }

                if (codecStyle == 2) {
                    setState(3);
                }
            }
        }

        // With no client listener it reports the error as handled and leaves the state alone.
        // Otherwise the state becomes 4, which still passes the "at least 2" checks.
        @Override
        public boolean onCtrlError(int what, int extra) {

            if (listener == null) {
                return true;
            }

            setState(4);

            return listener.onCtrlError(what, extra);
        }

        @Override
        public void onCtrlSeekComplete() {
            if (listener != null) {
                listener.onCtrlSeekComplete();
            }
        }

        // Without a client listener, the render-start info does not advance the state.
        @Override
        public boolean onCtrlInfo(int what, int extra) {

            if (listener == null) {
                return true;
            }

            // info 3: rendering started
            if (what == 3) {
                setState(3);
            }

            return listener.onCtrlInfo(what, extra);
        }

        @Override
        public void onCtrlStatistics(int newFrame, int missingFrame, int fragment, int downloadRate) {
            if (listener != null) {
                listener.onCtrlStatistics(newFrame, missingFrame, fragment, downloadRate);
            }
        }

        @Override
        public void onCtrlPlayerStatus(int playerStatus) {
            if (listener != null) {
                listener.onCtrlPlayerStatus(playerStatus);
            }
        }

        // Defaults to false when no client listener is set.
        @Override
        public boolean onCtrlIsCanStart() {
            if (listener == null) {
                return false;
            }
            return listener.onCtrlIsCanStart();
        }
    };

}
