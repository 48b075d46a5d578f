/*
 * Drives a native EngineCon and turns its outcomes into PlayerListener callbacks delivered through
 * a Handler. The expected order is: initialize, which validates the styles, keeps the listener,
 * binds the handler and creates the source record; setDataSource, which creates and registers
 * EngineCon; prepareAsync, which opens the url; then start. Handling message 1 marks media info
 * ready, after which isReady lets queries and playback calls through. A StatusTracker shared by
 * the public methods and EventHandler records readiness, errors, seeking and teardown, while the
 * int state records the last step reached. Failures go through notifyError, which posts message
 * 100 so the listener hears of them asynchronously.
 */
package media;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;

import com.interf.PlayListener;
import com.multiseg.synth.STTimeSyncCb;
import com.nativecore.core.EngineCon;

import java.nio.ByteBuffer;

import playback.PlayerListener;
import common.CodecSupport;
import com.gartano.cp.common.util.Logger2;

public class PlayerEngine extends PlayerBase {

    private long startTime = 0;
    private boolean showTime = true;
    private int mediaStyle = 0;
    private int coreStyle = 0;
    private EventHandler handler = null;
    private EngineCon engine = null;
    private StatusTracker statusTracker = null;
    private PlayerListener listener = null;
    /**
     * Step codes: 0x0001 after construction and reset, 0x0002 after initialize, 0x0004 after
     * setDataSource, 0x0008 once media info is read, 0x0010 after start, 0x0020 after pause,
     * 0x0040 after reset2, and 0x0000 after a failure.
     */
    private int state = 0x0001;     
    /**
     * Created by initialize. setDataSource and prepareAsync read and write it, so both need a
     * successful initialize first.
     */
    DataSourceInfo source = null;

    public PlayerEngine() {
        startTime = 0;
        handler = null;
        engine = null;
        state = 0x0001;
    }

    /**
     * Runs on the looper chosen in initialize and reads the outer instance's listener, engine and
     * statusTracker directly. owner is consulted only to skip messages once no handler is set.
     */
    private class EventHandler extends Handler {
        private PlayerEngine owner = null;

        public EventHandler(PlayerEngine e, Looper looper) {
            super(looper);
            owner = e;
        }
        @Override
        public void handleMessage(Message msg)
        {
            FrameInfo frameInfo = null;
            SubtitleInfo st = null;

            if (owner.handler == null) {
                Logger2.warn("Player", " handler null return");
                return;
            }

            switch(msg.what)
            {
                // Media info ready. This is handled once per StatusTracker: it reads the engine's
                // media info and marks it ready before onPrepared, so isReady already passes
                // inside that callback.
                case 1: {
                    do {
                        if (statusTracker.isMediaInfoReady()) {
                            // notified already, return
                            break;
                        }

                        if (listener == null) {
                            break;
                        }

                        setState(0x0008);
                        engine.getMediaInfo();
                        Logger2.warn("Player", " getmediainfo end");
                        statusTracker.setMediaInfoReady(true);
                        listener.onPrepared();
                    } while(false);
                    break;
                }

                // Errors are logged every time but passed to the listener only the first time for
                // this StatusTracker.
                case 100:
                {
                    Logger2.error("Player", "Error ("
                              + msg.arg1
                              + "," + msg.arg2
                              + ")");

                    if (statusTracker.isErrorReported()) {
                        // Already stopped!
                        break;
                    }
                    statusTracker.setErrorReported(true);

                    if(listener != null)
                        listener.onError(msg.arg1, msg.arg2);
                    break;
                }

                // arg1 carries the buffering percentage.
                case 3:
                if(listener != null)
                    listener.onBufferingUpdate(msg.arg1);
                break;

                case 2:
                    Logger2.info("Player", "PLAY COMPLETE");

                    if(listener != null)
                        listener.onCompletion();
                    break;

                case 5: {
                    if (listener != null)
                        listener.onVideoSizeChanged(msg.arg1, msg.arg2);
                    break;
                }

                // msg.obj must be a FrameInfo; any other object makes the cast throw.
                case 16:
                    frameInfo = (FrameInfo)(msg.obj);
                    if(listener != null)
                        listener.onFrameInfo(frameInfo.streamIndex,
                                    frameInfo.trackIndex,
                                    frameInfo.startTime,
                                    frameInfo.endTime);
                    break;

                case 15:
                    st = (SubtitleInfo)(msg.obj);
                    if(listener != null)
                        listener.onSubtitle(st.streamIndex,
                                    st.trackIndex,
                                    st.startTime,
                                    st.endTime);
                    Logger2.info("Player", "NTFY_SUBTITLE_MSG subtitle");
                    break;

                // Info code 69 ends the seek flagged by seekTo, and this happens before the
                // listener sees the message.
                case 200:
                    if (listener == null) {
                        break;
                    }

                    if (msg.arg1 == 69) {
                        statusTracker.setSeeking(false);
                    }

                    listener.onInfo(msg.arg1, msg.arg2);

                    break;
                // Reloads the current source unless an open is in progress or an error is
                // recorded, passing the backup url first as openUrl does. A non-zero load result
                // is reported as onError(-1, -1) directly, not through notifyError.
                case 13:
                    if (statusTracker.isOpening() || statusTracker.isError()) {
                        break;
                    }

                    if (engine.LoadUrl(source.backupUrl, source.url) != 0) {
                        listener.onError(-1, -1);
                    }
                    break;
            default:
                    break;
            }
        }
    }

    class DataSourceInfo {
        String url;
        String backupUrl; 
    };

    class FrameInfo {
        int streamIndex;
        int trackIndex;
        long startTime;
        long endTime; 
    };

    class SubtitleInfo {
        int streamIndex;
        int trackIndex;
        int startTime;
        int endTime; 
    };

    /**
     * Registered with EngineCon in setDataSource; it overrides none of PlayListener's methods.
     */
    PlayListener engineListener = new PlayListener() {};

    private int getState() {
        return (state);
    }

    /**
     * True only with an engine, media info read (message 1 handled) and no recorded error.
     * Position, duration, size, frame, pause, mute, seek, start and software surface calls all
     * depend on it.
     */
    private boolean isReady() {
        boolean bRet = false;
        do {
            if (engine == null) {
                // not init
                break;
            }

            if (statusTracker.isMediaInfoReady() == false) {
                // not prepare 
                Logger2.error("Player", "Player is can proc player no prepare, false");
                break;
            }

            if(statusTracker.isError()) {
                Logger2.error("Player", "have err, false"); 
                break;
            }
            bRet = true; 
        } while(false);

        return (bRet);
    }

    /**
     * mediaStyle selects LoadUrl or LoadPre, and both take the backup url first. Only negative
     * results are logged, but prepareAsync treats any non-zero result as failure.
     */
    private int openUrl(String url, String backupUrl) {
        int iErr;
        if(CodecSupport.usesLoadUrl(mediaStyle)) {
            iErr = engine.LoadUrl(backupUrl, url);
            if(iErr < 0) {
                Logger2.error("Player", "Player LoadUrl fail");
            }
        }else {
            iErr = engine.LoadPre(backupUrl, url);
            if(iErr < 0) {
                Logger2.error("Player", "Player LoadPre fail");
            }
        }
        return iErr;
    }

    private int checkPrepare() {
        if(statusTracker.isError()) {
            Logger2.error("Player", "have err prepareAsync direct return");
            return -1;
        }

        if(engine == null) {
            Logger2.error("Player", "m_media null");
            return -1;
        }
        return 0;
    }

    /**
     * Empties both urls and asks the tracker to clear its status before a new source is stored.
     */
    private void resetSource() {
        source.url = "";
        source.backupUrl = "";
        clearStatus();
    }
    
    private void clearStatus() {
        if (statusTracker != null)
            statusTracker.clear();
    }

    /**
     * Marks the player failed and stopped at once, but the listener hears of it only when message
     * 100 is handled. With no handler, the error reaches no listener.
     */
    private void notifyError(int error) {
        setState(0x0000);
        if (statusTracker != null)
            statusTracker.setStopped(true);
        if (handler != null) {
            Message msg = handler.obtainMessage();
            msg.what = 100;
            msg.arg1 = error;
            handler.sendMessage(msg);
        }
    }

    private void setState(int s) {
        state = s;
    }

    private void recordStartTime() {
        if(showTime) {
            startTime = System.currentTimeMillis();
            Logger2.info("Player", "stat_time: setDataSource starttime: " + startTime);
        }
    }

    private boolean isHardwareCore() {
        return (coreStyle == 1);
    }

    /**
     * Removing every pending message after SetDone keeps callbacks queued for the old playback
     * from reaching the listener afterwards.
     */
    private int setDone() { 
        Logger2.info("Player", "Setdone");
        int iErr = engine.SetDone();
        Logger2.info("Player", "Setdone end");
        handler.removeCallbacksAndMessages(null);
        Logger2.info("Player", "remove all msg");
        statusTracker.setDone(true);
        return iErr;
    }

    /**
     * Returns 0 or -1. Core style must be 0 or 1, and core 1 accepts only media styles 0 and 3.
     * For example, (3, 1) passes, while (2, 1) and (0, 5) fail.
     */
    private int checkParams(int mediaStyle, int playCoreStyle){
        int ret = -1;
        do {
            if((playCoreStyle != 0
                && playCoreStyle != 1)) {
                Logger2.error("Player", "i_playCoreStyle fail" + playCoreStyle);
                break;
            }

            if(playCoreStyle == 1
               && (mediaStyle != 0
                   && mediaStyle != 3)) {
                Logger2.error("Player", "hw no support mediastyle: " + mediaStyle);
                break;
            }

            ret = 0;
            break;
        }while(false);
        return ret;
    }

    /**
     * Requires an engine. The state check only logs, and teardown runs in either case. The
     * EngineCon is kept, unlike in release.
     */
    public void reset2() {
        if (engine != null) {
            if (getState() == 0x0001) {
                Logger2.info("Player", "have stopped");
            }
            setDone();
            clearStatus();
            setState(0x0040);
        }
    }

    /**
     * Returns -1 when no engine exists yet, that is, before setDataSource.
     */
    public int setStartMode(int delay) {
        return engine != null ? engine.SetDelayRender(delay) : -1;
    }        

    /**
     * Returns -1 until prepared; feedBuffer and the size getters return 0 instead.
     */
    public int getCurrentPosition() {
        if(isReady()) {
            return engine.getpos();
        }
        return -1;
    }

    public int getDuration() {
        if(isReady()) {
            return engine.getdur();
        }
        return -1;
    }

    public int feedBuffer(ByteBuffer oframe) {
        if(isReady()) {
            return (engine.GetRendVData(oframe));
        }
        return 0;
    }

    public int getVideoHeight() {
        int height = 0;
        if(isReady()) {
            height = engine.height();
        }
        return height;
    }

    public int getVideoWidth() {
        int width = 0;
        if(isReady()) {
            width = engine.width();
        }
        return width;
    }

    /**
     * A fresh StatusTracker is made on every call, dropping earlier flags. On any failure the
     * state becomes 0x0000 and the tracker is marked stopped, but no message is posted.
     */
    public int initialize(PlayerListener listener,  int mediaStyle, int playCoreStyle) {
        int iErr = 0;
        setState(0x0001);
        statusTracker = new StatusTracker();
        do {
            iErr = checkParams(mediaStyle, playCoreStyle);
            if(iErr < 0) {
                Logger2.error("Player", "check_param fail");
                break;
            }
            this.mediaStyle = mediaStyle;
            this.coreStyle = playCoreStyle;

            if (listener != null) {  // Ensure that the callback is not null.
                 this.listener = listener;
            } else {
                Logger2.error("Player", "i_ctrlisten null");
                iErr = -1;
                break;
            }

            {
                Looper looper;
                // Events are delivered on the calling thread's looper if it has one, otherwise on
                // the main looper.
                if ((looper = Looper.myLooper()) != null) {
                    handler = new EventHandler(this, looper);
                } else if ((looper = Looper.getMainLooper()) != null) {
                    handler = new EventHandler(this, looper);
                }else {
                    handler = null;
                    iErr = -1;
                    break;
                }
            }

            source = new DataSourceInfo();

            setState(0x0002);
        } while(false);

        if (iErr != 0) {
            setState(0x0000);
            if (statusTracker != null)
                statusTracker.setStopped(true);
        }
        return iErr;
    }

    /**
     * A successful call sets 0x0020 whether p pauses or resumes. A non-zero engine result goes
     * through notifyError.
     */
    public void pause(boolean p) {
        if (!isReady()) {
            return;
        }

        int iErr = engine.pause(p);
        if (iErr != 0) {
            notifyError(iErr);
            return;
        }
        setState(0x0020);
        return;
    }

    /**
     * Failure in any of the three checks is reported through notifyError. Success only starts the
     * open; isReady stays false until message 1 is handled.
     */
    public void prepareAsync() {
        int iErr = 0;
        iErr = checkPrepare();
        if(iErr < 0) {
            // checkPrepare has already logged the reason
        } else if("".equals(source.url)) {
            Logger2.error("Player", "url is empty fail");
            iErr = -1;
        } else if((iErr = openUrl(source.url, source.backupUrl)) != 0) {
            Logger2.error("Player", "open url fail");
        }

        if (iErr != 0) {
            notifyError(iErr);
        }
    }

    /**
     * Nulling engine after reset2 makes the next setDataSource build a new EngineCon.
     */
    public void release() {
        if (engine != null) {
            reset2();
            engine = null;
        }
    }

    /**
     * Same teardown as reset2, but ends in state 0x0001 instead of 0x0040.
     */
    public void reset() {
        reset2();
        setState(0x0001);
    }

    /**
     * The seeking flag is cleared again by info message 69.
     */
    public void seekTo(int seek_ms) {
        if (!isReady()) {
            return;
        }
        statusTracker.setSeeking(true);
        engine.SeekTo(seek_ms);
    }

    public int setPlaybackRate(int audioScaleType, float speed) {
        int iErr = 0;
        do {
            iErr = checkPrepare();
            if(iErr < 0) {
                break;
            }
            iErr = engine.setAudScale(audioScaleType, speed);
            break;
        } while(false);
        return iErr;

    }

    public int configure(boolean en, int videoWidth, int videoHeight, int videoFrameRate ) {
        int iErr = 0;
        if (engine == null) {
            return 0;
        }
        // The flag is passed on as 1 or 0.
        iErr = engine.setCacheVRendInfo((true == en) ? 1 : 0, videoWidth, videoHeight, videoFrameRate);
        return iErr;
    }


    /**
     * An empty media string, an EngineCon init failure or a non-zero regListener result posts an
     * error through notifyError. Only a zero regListener result counts as success and sets 0x0004.
     * An existing EngineCon is reused and initialised again.
     */
    public void setDataSource(String media, String audio, int lookMode) {
        int error = -1;

        do {
            if("".equals(media)) {
                break;
            }

            recordStartTime();

            // Needs source from initialize. It runs before the new urls are stored, so clearing
            // cannot wipe them.
            resetSource();

            if (engine == null) {
                engine = new EngineCon();
            }

            source.url = media;
            source.backupUrl = audio;

            if (engine.init(coreStyle) != true) {
                Logger2.error("Player", "Player init fail");
                break;
            }

            if ((error = engine.regListener(engineListener, mediaStyle, coreStyle)) < 0) {
                Logger2.error("Player", "Player RegListener fail");
                break;
            }

            setState(0x0004);
        } while(false);

        if (error != 0) {
            notifyError(error);
        }
    }

    public void setMute(boolean m) {
        if (!isReady()) {
            return;
        }

        engine.setMute(m);
    }

    /**
     * Core style 1 hands the surface straight to EngineCon, skipping the readiness check and
     * ignoring pixFmt and size. Otherwise a prepared player detaches on a null surface or attaches
     * with the given format and size.
     */
    public void setSurface(Surface oSurface, int pixFmt, int width, int height) {
        if (isHardwareCore()) {
            if (engine != null) {
                engine.setHwSurface(oSurface);
            }
            return;
        }
        // Normal Processing.
        if (!isReady()) {
            return;
        }

        if (oSurface == null) {
            engine.DetachSurface();
            return;
        }

        engine.SetSurface(oSurface, pixFmt, width, height);
    }

    public void setTimeSyncCallback(STTimeSyncCb cb) {
        if (engine != null) {
            engine.SetSynthUiCb(cb);
        }
    }

    /**
     * A Play result of 0 sets 0x0010; anything else goes through notifyError.
     */
    public void start() {
        do {
            if (!isReady()) {
                break;
            }

            int error;
            if ((error = engine.Play()) == 0) {
                setState(0x0010);
                break;
            }

            notifyError(error);
        } while(false);
    }
};
