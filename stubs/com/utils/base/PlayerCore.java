// Stand-in for the native player core (com.utils.base.PlayerCore and its decoders), which no public
// registry serves. One segment plays on the platform MediaPlayer: start opens the message's URL at
// its start position; the core reports prepared (with the video size), info 3 (the whole segment
// is read) and info 21 (playback started), completion and errors to its listener. It plays on its
// own only when the message asks for auto play, and after a seek from pause or the end. Range end,
// caching and time sync are not applied.
package com.utils.base;

import android.media.MediaPlayer;
import android.view.Surface;

import com.multiseg.synth.STTimeSyncCb;

import java.nio.ByteBuffer;

public class PlayerCore {
    public interface Listener {
        void onError(int error);

        void onInfo(int what, int extra);

        void onSegmentError(int index, int error);

        void onCompletion();

        void onVideoFrame(ByteBuffer frame, int width, int height, int diff);

        void onPrepared(int width, int height);

        void onSeekComplete();
    }

    private MediaPlayer media;
    private Listener listener;
    private Surface surface;
    private boolean muted;
    private boolean prepared;
    /** 0 idle, 1 preparing, 2 prepared, 3 playing, 4 paused, 5 completed, -1 failed. */
    private int status;

    public void init() {
        status = 0;
    }

    public int getSegmentStatus(int index) {
        return status;
    }

    public int start(int priority, Object unused, PlayMessage message) {
        PlayMessage.SegmentInit init = message.getSegmentInit();
        release();
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(init.url);
        } catch (Exception e) {
            mp.release();
            status = -1;
            return -1;
        }
        media = mp;
        if (surface != null) mp.setSurface(surface);
        mp.setVolume(muted ? 0f : 1f, muted ? 0f : 1f);
        final int startPos = init.startPos;
        final boolean autoPlay = init.autoPlay != 0;
        mp.setOnPreparedListener(p -> {
            prepared = true;
            status = 2;
            if (startPos > 0) p.seekTo(startPos);
            if (listener != null) {
                listener.onPrepared(p.getVideoWidth(), p.getVideoHeight());
                listener.onInfo(3, 0);
            }
            if (autoPlay) play();
        });
        mp.setOnSeekCompleteListener(p -> {
            if (listener != null) listener.onSeekComplete();
        });
        mp.setOnCompletionListener(p -> {
            status = 5;
            if (listener != null) listener.onCompletion();
        });
        mp.setOnErrorListener((p, what, extra) -> {
            status = -1;
            if (listener != null) listener.onError(what);
            return true;
        });
        status = 1;
        mp.prepareAsync();
        return 0;
    }

    private void play() {
        if (media == null || !prepared) return;
        media.start();
        status = 3;
        if (listener != null) listener.onInfo(21, 0);
    }

    public int getWidth() {
        return media != null && prepared ? media.getVideoWidth() : 0;
    }

    public int getHeight() {
        return media != null && prepared ? media.getVideoHeight() : 0;
    }

    /** A prepared segment is all there (the platform player reads local and remote files whole). */
    public int getBufferPercent() {
        return media != null && prepared ? 100 : 0;
    }

    public void release() {
        if (media != null) {
            media.release();
            media = null;
        }
        prepared = false;
        status = 0;
    }

    public void pause() {
        if (media != null && prepared && media.isPlaying()) {
            media.pause();
            status = 4;
        }
    }

    public int getCurrentPosition() {
        return media != null && prepared ? media.getCurrentPosition() : 0;
    }

    public int seekTo(int msec) {
        if (media == null || !prepared) return -1;
        media.seekTo(msec);
        if (status == 4 || status == 5) play();
        return 0;
    }

    public int setSpeed(float speed) {
        if (media == null || !prepared) return -1;
        media.setPlaybackParams(media.getPlaybackParams().setSpeed(speed));
        return 0;
    }

    public void setDisplayMode(boolean keepAspectRatio, int mode, int width, int height) {
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public int setMute(boolean mute) {
        muted = mute;
        if (media != null) media.setVolume(mute ? 0f : 1f, mute ? 0f : 1f);
        return 0;
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
        if (media != null) media.setSurface(surface);
    }

    public void setTimeSyncCallback(STTimeSyncCb callback) {
    }

    public int getMediaDuration() {
        return media != null && prepared ? media.getDuration() : 0;
    }
}
