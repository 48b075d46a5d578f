/*
 * Drives a PlayerSegmentState and relays its events to a caller's PlayListener2 through an
 * internal listener that adds logging and loop handling. Callers add segments with setOptions,
 * register a listener, then call playFrom. playFrom resets the player, stores the start
 * millisecond with setPriority and seeks there. release frees the player and the BufferPool. After
 * release, the only methods that reach the player and may still be called are stop and release.
 */
package player;

import android.view.Surface;

import com.multiseg.synth.STTimeSyncCb;

import java.nio.ByteBuffer;

import com.gartano.cp.common.util.Logger2;
import media.playback.BufferPool;

public class PlayManager {
    private PlayerSegmentState player = null;
    private PlayListener2 listener = null;
    private boolean syncEnabled = false;
    private ActionContent callback = null;
    private Object lock = new Object();

    private long startTime = 0;
    private BufferPool options = null;
    public STTimeSyncCb timeSyncCb = new STTimeSyncCb() {
    };

    /**
     * Only onSegBegin checks for a null outer listener, so setListener must be given a non-null
     * listener before any other event arrives.
     */
    private PlayListener2 innerListener = new PlayListener2() {
        @Override
        public void onSegBegin(int i_nIdx) {
            if (listener != null)
                listener.onSegBegin(i_nIdx);
        }

        @Override
        public void onSegComplete(int i_nIdx) {
            listener.onSegComplete(i_nIdx);
            Logger2.info("SGPlayManager","onSegComplete idx " + i_nIdx);
        }

        @Override
        public void onError(int i_nIdx, int err, int subErr) {
            Logger2.error("SGPlayManager","onErr i_nIdx " + i_nIdx + " what " + err + " extar " + subErr);
            listener.onError(i_nIdx, err, subErr);
        }

        @Override
        public void onSegProgress(int msec) {
            listener.onSegProgress(msec);
        }

        @Override
        public void onTotalComplete() {
            // In loop mode, restart from the start time instead of notifying completion
            if (player.isPaused()) {
                Logger2.info("SGPlayManager","onSegTotalComplete============but looping not notify");
                // When setLooping has turned the paused flag on, completion is not reported. The
                // player is reset and then seeks back to the priority stored by playFrom, so after
                // playFrom(5000) each loop restarts at 5000 ms.
                player.reset();
                int pos = player.getPriority();
                int ret = player.seek(pos);
                // In loop mode no completion event is sent, so a negative seek result is the only
                // failure report: segment 0 with codes -1, -1.
                if (ret < 0) {
                    listener.onError(0, -1, -1);
                }
            } else {

                Logger2.info("SGPlayManager","onSegTotalComplete============");

                listener.onTotalComplete();
            }
        }

        @Override
        public void onInfo(int i_nIdx, int what, int extra) {
            listener.onInfo(i_nIdx, what, extra);
        }

        @Override
        public void onVideoFrame(int idx, ByteBuffer byteBuffer, int w, int h, int diff) {
            listener.onVideoFrame(idx, byteBuffer, w, h, diff);
        }

        @Override
        public void onSegPrepared(int i_nIdx, int i_nW, int i_nH) {
            listener.onSegPrepared(i_nIdx, i_nW, i_nH);

            Logger2.info("SGPlayManager","onSegPrepared idx " + i_nIdx + " width " + i_nW + " height " + i_nH);
        }

        @Override
        public void onSeekComplete(int i_nPts) {
            listener.onSeekComplete(i_nPts);
        }
    };

    public PlayManager() {
        player = new PlayerSegmentState();
        options = new BufferPool();
    }

    public void setOptions(PlaySettings settings) {
        player.addSegment(settings);
    }

    /**
     * onTotalComplete seeks back to the stored priority when looping. The value returned here is
     * the seek result.
     */
    public int playFrom(int i_nMillSec) {
        Logger2.info("SGPlayManager","1128 begin reset");
        player.reset();
        player.setPriority(i_nMillSec);

        Logger2.info("SGPlayManager","1128 begin startTime" + i_nMillSec);
        return player.seek(i_nMillSec);
    }

    public int getPosition() {
        return player.startPlayback();
    }

    public void release() {
         if (player != null) {
             player.release();
             player = null;
         }

         if (options != null) {
             options.release();
             options = null;
         }
    }

    public void stop() {
        if (player != null) {
            player.reset();
        }
    }

    /**
     * Looping is held as the player's paused flag, which onTotalComplete reads to choose between
     * restarting and reporting completion.
     */
    public void setLooping(boolean looping) {
        player.setPaused(looping);
    }

    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    /**
     * Registers innerListener rather than the given listener, so every event passes through the
     * logging and loop handling first.
     */
    public void setListener(PlayListener2 listener) {
        player.setListener(innerListener);
        this.listener = listener;
    }

    public void setSyncEnabled(boolean on) {
        this.syncEnabled = on;
    }

    public void setCallback(ActionContent callback) {
        this.callback = callback;
        player.setTimeSyncCallback(timeSyncCb);
    }

    public void setStartTime(long time) {
        this.startTime = time;
    }

}
