/*
 * Plays a URL into this surface's external texture. On its first call, open makes the
 * SurfaceTexture through initSurface and wraps it in a Surface, which MediaPlayer decodes into.
 * MediaPlayer then prepares asynchronously. The prepared, completion and error listeners set
 * playing and failed, which updateRenderStatus reads, and they call the three abstract hooks.
 * setPaused can be called before or after preparation, and release frees the player, then the
 * Surface, then the texture.
 */
package com.bribenor;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.Surface;

import com.gartano.cp.common.util.Logger;

/**
 * A video as a source surface: the platform MediaPlayer decodes into a SurfaceTexture on an
 * external OES texture, which the renders draw. open binds the surface to the calling (GL work)
 * thread. The video plays playCount times (0: loops), then onCompleted; while it plays or after
 * its first frame, every draw shows its current frame.
 */
public abstract class VideoSurface extends TextureSurface {
    protected final Context context;
    protected final Handler handler;
    private MediaPlayer player;
    private Surface surface;
    private int playCount;
    private int playsDone;
    /**
     * Volatile because the player's callbacks write these flags and updateRenderStatus reads them
     * on the render side.
     */
    private volatile boolean playing;
    private volatile boolean failed;
    /**
     * paused holds what the caller asked for; pausedWhilePlaying marks a pause applied to a
     * started player, so that setPaused(false) can start it again.
     */
    private boolean paused;
    private boolean pausedWhilePlaying;

    protected VideoSurface(Context context, Handler handler) {
        super(false);
        this.context = context;
        this.handler = handler;
    }

    protected abstract void onPrepared();

    protected abstract void onCompleted();

    protected abstract void onError(int code);

    /** Opens url and starts loading it; below 0 when it cannot be opened. */
    protected int open(String url, int playCount) {
        // Only an unbound surface is set up; a later open reuses the same texture and Surface.
        // initSurface calls onSurfaceTextureCreated before it returns, so surface is set by the
        // time setSurface runs.
        if (getWorkThread() == null && initSurface(null, new SurfaceListener() {
            @Override
            public void onSurfaceTextureCreated(SurfaceTexture texture) {
                surface = new Surface(texture);
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                // true lets TextureSurface.release free the SurfaceTexture itself.
                return true;
            }

            @Override
            public void onFrameAvailable(SurfaceTexture texture) {
            }
        }) < 0) {
            return -1;
        }
        // A negative count becomes 0, which loops forever. With playCount 2, the first completion
        // gives playsDone 1 and playback restarts; the second gives 2, and onCompleted is called.
        this.playCount = Math.max(0, playCount);
        playsDone = 0;
        failed = false;
        playing = false;
        pausedWhilePlaying = false;
        // Only one player may decode into the shared Surface, so the old one goes first.
        if (player != null) {
            player.release();
            player = null;
        }
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(url);
        } catch (Exception e) {
            Logger.error("BribeNor.VideoSurface", "open() error! " + url + " " + e);
            mediaPlayer.release();
            return -1;
        }
        mediaPlayer.setSurface(surface);
        mediaPlayer.setOnPreparedListener(mp -> {
            mp.start();
            playing = !paused;
            pausedWhilePlaying = paused;
            if (paused) {
                mp.pause();
            }
            onPrepared();
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            playsDone++;
            if (this.playCount == 0 || playsDone < this.playCount) {
                mp.seekTo(0);
                mp.start();
                return;
            }
            playing = false;
            onCompleted();
        });
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener.
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            playing = false;
            failed = true;
            onError(what);
            return true;
        });
        player = mediaPlayer;
        mediaPlayer.prepareAsync();
        return 0;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
        MediaPlayer mediaPlayer = player;
        // Before preparation all three flags are false, so only the wish is stored and the
        // prepared listener applies it. After onCompleted the same check keeps setPaused(false)
        // from restarting a finished video.
        if (mediaPlayer == null || !(playing || paused || pausedWhilePlaying)) {
            return;
        }
        if (paused && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            playing = false;
            pausedWhilePlaying = true;
        } else if (!paused && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            playing = true;
            pausedWhilePlaying = false;
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    /** A new frame is drawn; while playing, the current one is drawn again. */
    @Override
    protected int updateRenderStatus(long presentationTime) {
        if (failed) {
            return -1;
        }
        int status = super.updateRenderStatus(presentationTime);
        // While playing and visible, a draw reuses the current frame even when no new one arrived;
        // paused with no new frame gives 2.
        return status == 0 || (playing && isVisible()) ? 0 : 2;
    }

    @Override
    public void release() {
        // super.release deletes GL objects, so the release goes ahead only on the thread that open
        // bound.
        if (getWorkThread() != Thread.currentThread()) {
            Logger.error("BribeNor.VideoSurface", "release() error! (getWorkThread() != Thread.currentThread())");
            return;
        }
        playing = false;
        if (player != null) {
            player.release();
            player = null;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        super.release();
    }
}
