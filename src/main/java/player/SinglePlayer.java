/*
 * Plays one segment through a PlayerWrapper. It builds the start request from PlaySettings and
 * relays PlayerCore events to a caller's listener through an internal listener. Callers call
 * setOptions and setListener before startPlay, which returns -1 when no listener is set. Seek
 * positions are offsets into the settings' range, and a seek the core rejects is stored and
 * retried once the core reports it is prepared. Info codes 3 and 21 set flags that together
 * trigger an extra info event with code 2048. startPlay, pause and release clear those flags and
 * any pending seek.
 */
package player;

import android.view.Surface;

import com.mediatools.utils.StringUtils;
import com.multiseg.synth.STTimeSyncCb;
import com.utils.base.PlayMessage;
import com.utils.base.PlayerCore;

import java.nio.ByteBuffer;

import com.gartano.cp.common.util.Logger2;

public class SinglePlayer {
    private PlayerWrapper player = null;
    private PlaySettings options = null;
    /**
     * Pending seek target after range adjustment. A value of -1 means there is none, so a failed
     * seek to exactly -1 cannot be stored.
     */
    private int seekPos = -1;
    /**
     * Code 3 sets demuxEnded and code 21 sets playStarted. Both stay set until resetState, so code
     * 2048 fires when the second of the two arrives, in either order.
     */
    private boolean demuxEnded = false;
    private boolean playStarted = false;

    private PlayerCore.Listener listener = null;
    /**
     * Only onError checks for a null listener. Every other callback dereferences it directly, so a
     * non-null listener must be set before the core reports events.
     */
    private PlayerCore.Listener innerListener = new PlayerCore.Listener() {
        @Override
        public void onError(int i_nErr) {
            if (listener != null) {
                listener.onError(i_nErr);
            }
        }

        @Override
        public void onInfo(int what, int extra) {
            // maybeOpenNext runs before this event is forwarded, so when the event completes the
            // pair, the listener receives 2048 first and then this code.
            if (what == 3) {
                demuxEnded = true;
                maybeOpenNext(what);
            }
            if (what == 21) {
                playStarted = true;
                maybeOpenNext(what);
            }
            listener.onInfo(what, extra);
        }

        @Override
        public void onSegmentError(int i_nIdx, int errId) {
            listener.onSegmentError(i_nIdx, errId);
        }

        @Override
        public void onCompletion() {
            listener.onCompletion();
        }

        @Override
        public void onVideoFrame(ByteBuffer frame, int w, int h, int diff) {
            listener.onVideoFrame(frame, w, h, diff);
        }

        @Override
        public void onPrepared(int width, int height) {
            listener.onPrepared(width, height);
            // Retries a seek that seekTo stored after a rejection. The position is cleared whether
            // or not the retry succeeds, so it is tried only once.
            if (hasPendingSeek()) {
                player.seekTo(seekPos);
                Logger2.info("SGSinglePlayer", "play success try m_seek_pos " + seekPos);
                clearSeekPos();
            }
        }

        @Override
        public void onSeekComplete() {
            listener.onSeekComplete();
        }
    };


    public SinglePlayer() {
        player = new PlayerWrapper();
    }


    // Notifies the listener once both events have arrived
    private void maybeOpenNext(int what) {
        // The flags stay set after firing, so any later code 3 or 21 before resetState sends 2048
        // again. The what argument only selects the log message.
        if (demuxEnded && playStarted) {

            if (what == 3) {
                Logger2.info("SGSinglePlayer", "NTFY_PRE_OPEN_NEXT demuxe_end before play success");

            } else if (what == 21) {
                Logger2.info("SGSinglePlayer", "NTFY_PRE_OPEN_NEXT play success; then demux end");

            }

            listener.onInfo(2048, 0);
        }

    }


    private void resetFlags() {
        demuxEnded = false;
        playStarted = false;
    }

    private void clearSeekPos() {
        seekPos = -1;
    }

    private void resetState() {
        resetFlags();
        clearSeekPos();
    }

    private boolean hasPendingSeek() {
        return seekPos != -1;
    }

    // Maps a position relative to the range start into the configured range
    private int clampSeekPos(int i_nMsecPos) {
        int nRangeStart = 0;
        int nRangeEnd = 0;
        nRangeStart = options.getRangeStart();
        nRangeEnd = options.getRangeEnd();


        int i_nRealPos = 0;
        // Example with rangeStart 2000 and rangeEnd 10000: an input of 3000 gives 5000, and 9000
        // gives 11000, which is capped to 10000. Without a valid range, including both bounds at
        // zero, the input is returned unchanged. options must already be set.
        if (nRangeEnd > nRangeStart) {
            i_nRealPos = i_nMsecPos + nRangeStart;

            if (i_nRealPos < nRangeStart) {
                i_nRealPos = nRangeStart;
            }
            if (i_nRealPos > nRangeEnd) {
                i_nRealPos = nRangeEnd;
            }
            Logger2.info("SGSinglePlayer", "input pos " + i_nMsecPos + " range seek start " + nRangeStart + " range end " + nRangeEnd + " real pos " + i_nRealPos);

        } else {

            i_nRealPos = i_nMsecPos;
        }

        return i_nRealPos;
    }

    public void setOptions(PlaySettings settings) {
        this.options = settings;
    }

    public void setLooping(boolean loop) {
        player.setMute(loop);
    }

    public void setSurface(Surface surface) {
        player.setSurface(surface);

    }

    public void setTimeSyncCallback(STTimeSyncCb cb) {
        player.setTimeSyncCallback(cb);
    }


    public int getMediaDuration() {
        return player.getMediaDuration();
    }

    public int startPlay(int i_nSeekMS, boolean i_bSeekToKeyFrame) {
        int result = 0;
        // Refused here because innerListener forwards most events to the listener without a null
        // check.
        if (this.listener == null) {
            Logger2.info("SGSinglePlayer", "begin ui listen null");
            result = -1;
        } else {
            resetState();

            PlayMessage msg = new PlayMessage();
            PlayMessage.SegmentInit segInit = msg.getSegmentInit();
            segInit.url = options.getUrl();
            segInit.playMode = 0;
            segInit.fileSize = options.getFileSize();
            if (i_bSeekToKeyFrame == true) {
                segInit.seekToKeyFrame = 1;
            } else {
                segInit.seekToKeyFrame = 0;
            }
            segInit.rangeStart = options.getRangeStart();

            segInit.rangeEnd = options.getRangeEnd();
            // The core receives the range-adjusted start together with the raw range bounds.
            segInit.startPos = clampSeekPos(i_nSeekMS);
            Logger2.info("SGSinglePlayer", "startpos " + i_nSeekMS + " rangeStartTime " + segInit.rangeStart + " endTime " + segInit.rangeEnd);
            if (options.getUseCache()) {
                segInit.cachePolicy = 1;
            } else {
                segInit.cachePolicy = 0;
            }

            if (options.getAutoPlay()) {
                segInit.autoPlay = 1;
            } else {
                segInit.autoPlay = 0;
            }

            String cachePath = options.getCachePath();
            // saveCache and cachePath are assigned only for a non-empty path; otherwise this code
            // leaves them untouched.
            if (StringUtils.isNotEmpty(cachePath)) {
                segInit.saveCache = 1;
                segInit.cachePath = cachePath;
                Logger2.info("SGSinglePlayer", "20191111 save cache to url:" + cachePath);
            }
            // The settings' duration is the first argument PlayerWrapper hands to
            // PlayerCore.start. getStartPos returns the same value.
            int i_nPriority = options.getDuration();
            result = player.startPlay(i_nPriority, msg);
        }

        return result;

    }

    public int getStartPos() {
        return options.getDuration();
    }


    public int getWidth() {
        return player.getWidth();
    }

    public int getHeight() {
        return player.getHeight();
    }


    public int getBufferPercent() {
        return player.getBufferPercent();
    }

    public void release() {
        resetState();
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public void pause() {
        // A pending seek is dropped here, so a seek stored before pausing is not retried on the
        // next prepare.
        resetState();
        if (player != null) {
            player.pause();
        }
    }


    public int getCurrentPosition() {
        return player.getCurrentPosition();
    }


    public int seekTo(int i_nSeekMS) {
        int nRetc = 0;
        int i_nRealPos = clampSeekPos(i_nSeekMS);

        Logger2.info("SGSinglePlayer", "seekTo pos " + i_nSeekMS + " real pos " + i_nRealPos);

        nRetc = player.seekTo(i_nRealPos);
        // The caller sees 0 instead of the core's negative code. The target is remembered, and
        // onPrepared applies it later.
        if (nRetc < 0) {
            // if seek fail
            seekPos = i_nRealPos;
            Logger2.info("SGSinglePlayer", "seek fail after try m_seek_pos " + seekPos);
            nRetc = 0;

        }
        return nRetc;
    }


    public int setSpeed(float i_fSpeed) {
        return player.setSpeed(i_fSpeed);
    }

    public void setDisplayMode(boolean bKeepAspectRatio, int i_nLot, int i_nLotW, int i_nLotH) {
        player.setDisplayMode(bKeepAspectRatio, i_nLot, i_nLotW, i_nLotH);
    }

    public void selectSegment(int idx) {
        player.getSegmentStatus(idx);
    }

    public void setListener(PlayerCore.Listener listener) {
        this.listener = listener;
        // The wrapper gets innerListener, so the flag tracking and the seek retry see every event
        // before the caller does.
        player.setListener(innerListener);
    }


}
