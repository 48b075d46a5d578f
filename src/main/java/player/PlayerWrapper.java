/*
 * Wraps a PlayerCore, which the constructor creates and initialises, and forwards each call to it.
 * getSegmentStatus, startPlay, release, pause and setSurface check for a released core and then
 * return 0 or do nothing. The remaining methods call the core directly, so they must not be used
 * after release.
 */
package player;

import android.view.Surface;

import com.multiseg.synth.STTimeSyncCb;
import com.utils.base.PlayMessage;
import com.utils.base.PlayerCore;

import com.gartano.cp.common.util.Logger2;

public class PlayerWrapper {
    private PlayerCore player = null;

    public PlayerWrapper() {
        player = new PlayerCore();
        player.init();
    }

    public int getSegmentStatus(int idx) {
        return player != null ? player.getSegmentStatus(idx) : 0;
    }

    /**
     * When the core has been released, returns 0 without starting. A negative start result is
     * logged and passed back unchanged. null is always passed as the core's second start argument.
     */
    public int startPlay(int idx, PlayMessage message) {
        int result = 0;
        if (player != null) {
            result = player.start(idx, null, message);
            if (result < 0) {
                Logger2.error("SGPlayerObj", "begin player err");
            }
        }
        return result;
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


    /**
     * Nulling the core turns the guarded calls into no-ops and makes a repeated release harmless.
     */
    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public void pause() {
        if (player != null) {
            player.pause();
        }
    }


    public int getCurrentPosition() {
        return player.getCurrentPosition();
    }


    public int seekTo(int i_nSeekMS) {
        return player.seekTo(i_nSeekMS);
    }


    public int setSpeed(float speed) {
        return player.setSpeed(speed);
    }

    public void setDisplayMode(boolean isKeepAspectRatio, int mode, int ltx, int lty) {
        player.setDisplayMode(isKeepAspectRatio, mode, ltx, lty);
    }

    public void setListener(PlayerCore.Listener listener) {
        player.setListener(listener);
    }


    public int setMute(boolean on) {
        return player.setMute(on);
    }


    public void setSurface(Surface surface) {
        if (player != null) {
            player.setSurface(surface);
        }
    }


    public void setTimeSyncCallback(STTimeSyncCb cb) {
        player.setTimeSyncCallback(cb);
    }


    public int getMediaDuration() {
        return player.getMediaDuration();
    }
}
