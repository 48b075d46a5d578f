// Stand-in for the Qihoo video-cloud player (com.qihoo.videocloud.QHVCPlayer; the SDK and its
// native decoders are not served). Its decoding side is the platform MediaPlayer: a URL that it
// opens is prepared, played (render start as info 2012, progress every 500 ms, completion),
// paused, sought and muted there. A URL it cannot open keeps only the state (prepared, playing,
// paused, muted, position), answered on the main thread the way the player does — prepareAsync
// reports onPrepared, seekTo reports onSeekComplete.
// The display side is the SDK's own GL surface swap (SurfaceTextureEGLSurface): made when a display
// SurfaceTexture first arrives, it hands its internal SurfaceTexture to the decoder and draws the
// decoded frames into the display's on its GL thread.
package com.qihoo.videocloud;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.qihoo.livecloud.view.elgcore.SurfaceTextureEGLSurface;

import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class QHVCPlayer implements IQHVCPlayerAdvanced {
    private static final AtomicLong IDS = new AtomicLong(1);
    private final Handler main = new Handler(Looper.getMainLooper());
    private final long id = IDS.getAndIncrement();
    private String url;
    private Object display;
    private SurfaceTexture surface;
    private boolean prepared, playing, paused, muted, released, renderDisabled;
    private int position, userRotate;
    private OnPreparedListener prepared_l;
    private OnSeekCompleteListener seek_l;
    private OnErrorListener error_l;
    private OnCompletionListener completion_l;
    private OnVideoSizeChangedListener size_l;
    private OnBufferingEventListener buffering_l;
    private onProgressChangeListener progress_l;
    private OnInfoListener info_l;
    private OnSeiMetaListener sei_l;
    // The decoding side: the platform MediaPlayer, when it can open the URL (else only the state is kept).
    private android.media.MediaPlayer media;
    private boolean renderStarted;
    private SurfaceTextureEGLSurface glSurface;
    private Surface decoderSurface;
    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            if (media == null || released || !playing) return;
            if (progress_l != null) progress_l.onProgressChange((int) id, media.getCurrentPosition(), media.getDuration());
            main.postDelayed(this, 500);
        }
    };

    public QHVCPlayer(Context context) {
    }

    @Override
    public void setDataSource(int playType, String url, String channel, Map<String, Object> options) {
        this.url = url;
        Object pos = options == null ? null : options.get("com.qihoo.videocloud.QHVCPlayer.position");
        if (pos instanceof Number) position = ((Number) pos).intValue();
        Object mute = options == null ? null : options.get("com.qihoo.videocloud.QHVCPlayer.mute");
        if (mute instanceof Boolean) muted = (Boolean) mute;
    }

    @Override
    public void setDataSource(int playType, String url, String channel, String streamId, Map<String, Object> options) {
        setDataSource(playType, url, channel, options);
    }

    public String getDataSource() {
        return url;
    }

    @Override
    public void setDisplay(Object display) {
        this.display = display;
    }

    @Override
    public void prepareAsync() {
        if (openMedia()) return;
        main.post(() -> {
            if (released) return;
            prepared = true;
            if (prepared_l != null) prepared_l.onPrepared();
        });
    }

    @Override
    public void start() {
        if (released) throw new IllegalStateException("released");
        playing = true;
        paused = false;
        if (media == null) return;
        media.start();
        if (!renderStarted) {
            renderStarted = true;
            main.post(() -> { if (!released && info_l != null) info_l.onInfo((int) id, 2012, 0); });
        }
        main.removeCallbacks(progressTick);
        main.post(progressTick);
    }

    /** Opens the URL on the platform player; false when it cannot, and the player only keeps its state. */
    private boolean openMedia() {
        android.media.MediaPlayer mp = new android.media.MediaPlayer();
        try {
            mp.setDataSource(url);
        } catch (Exception e) {
            mp.release();
            return false;
        }
        media = mp;
        if (decoderSurface != null) mp.setSurface(decoderSurface);
        mp.setOnPreparedListener(p -> {
            if (released) return;
            prepared = true;
            if (glSurface != null) glSurface.setVideoWxH(p.getVideoWidth(), p.getVideoHeight());
            if (position > 0) p.seekTo(position);
            if (size_l != null) size_l.onVideoSizeChanged((int) id, p.getVideoWidth(), p.getVideoHeight());
            if (prepared_l != null) prepared_l.onPrepared();
        });
        mp.setOnCompletionListener(p -> {
            playing = false;
            main.removeCallbacks(progressTick);
            if (progress_l != null) progress_l.onProgressChange((int) id, p.getDuration(), p.getDuration());
            if (completion_l != null) completion_l.onCompletion((int) id);
        });
        mp.setOnErrorListener((p, what, extra) -> {
            playing = false;
            return error_l != null && error_l.onError((int) id, what, extra);
        });
        mp.setVolume(muted ? 0f : 1f, muted ? 0f : 1f);
        mp.prepareAsync();
        return true;
    }

    @Override
    public void pause() {
        paused = true;
        playing = false;
        if (media != null && media.isPlaying()) media.pause();
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void seekTo(int msec) {
        position = msec;
        if (media != null && prepared) media.seekTo(msec);
        main.post(() -> {
            if (!released && seek_l != null) seek_l.onSeekComplete((int) id);
        });
    }

    public int getCurrentPosition() {
        if (media != null && prepared) return media.getCurrentPosition();
        return position;
    }

    @Override
    public void stop(int timeout) {
        playing = false;
    }

    @Override
    public void release() {
        released = true;
        playing = false;
        main.removeCallbacksAndMessages(null);
        if (media != null) {
            media.release();
            media = null;
        }
        if (glSurface != null) {
            glSurface.release();
            glSurface = null;
        }
        if (decoderSurface != null) {
            decoderSurface.release();
            decoderSurface = null;
        }
    }

    @Override
    public void setMute(boolean mute) {
        muted = mute;
        if (media != null) media.setVolume(mute ? 0f : 1f, mute ? 0f : 1f);
    }

    public boolean isMute() {
        return muted;
    }

    @Override
    public long getPlayerId() {
        return id;
    }

    @Override
    public void setSurface(String reason, SurfaceTexture surfaceTexture) {
        surface = surfaceTexture;
        if (released) return;
        if (glSurface == null && surfaceTexture != null) {
            glSurface = new SurfaceTextureEGLSurface();
            glSurface.init(new SurfaceTextureEGLSurface.SurfaceTextureListener() {
                @Override
                public void onFirstFrameAvailable() {
                }

                @Override
                public void onSurfaceTextureCreated(SurfaceTexture decoded) {
                    main.post(() -> {
                        if (released) return;
                        decoderSurface = new Surface(decoded);
                        if (media != null) media.setSurface(decoderSurface);
                    });
                }

                @Override
                public void onSurfaceTextureDestroyed(SurfaceTexture decoded) {
                }
            }, null);
            glSurface.setSurfaceViewport(viewportX, viewportY, viewportWidth, viewportHeight);
        }
        if (glSurface != null) glSurface.setSurface(surfaceTexture);
    }

    @Override
    public int getRenderMode() {
        return 0;
    }

    @Override
    public int getPropertyRotate() {
        return 0;
    }

    @Override
    public int getUserRotate() {
        return userRotate;
    }

    @Override
    public void setUserRotate(int degree) {
        userRotate = degree;
    }

    @Override
    public void disableRender(boolean disable) {
        renderDisabled = disable;
    }

    @Override public void setOnPreparedListener(OnPreparedListener l) { prepared_l = l; }
    @Override public void setOnSeekCompleteListener(OnSeekCompleteListener l) { seek_l = l; }
    @Override public void setOnErrorListener(OnErrorListener l) { error_l = l; }
    @Override public void setOnCompletionListener(OnCompletionListener l) { completion_l = l; }
    @Override public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) { size_l = l; }
    @Override public void setOnBufferingEventListener(OnBufferingEventListener l) { buffering_l = l; }
    @Override public void setOnProgressChangeListener(onProgressChangeListener l) { progress_l = l; }
    @Override public void setOnInfoListener(OnInfoListener l) { info_l = l; }
    @Override public void setOnSeiMetaListener(OnSeiMetaListener l) { sei_l = l; }
    @Override public void setOnCustomizeSeiMetaListener(OnCustomizeSeiMetaListener l) { }
    @Override public void setOnAudioPCMListener(OnAudioPCMListener l) { }
    @Override public void setOnPlayerNetStatsListener(OnPlayerNetStatsListener l) { }

    // Volume reports: the platform player gives no level, so a playing, unmuted player reports 100.
    private OnAudioVolumeListener volume_l;
    private final Runnable volumeTick = new Runnable() {
        @Override
        public void run() {
            if (volume_l == null || released) return;
            volume_l.onAudioVolume((int) id, playing && !muted ? 100 : 0);
            main.postDelayed(this, volumeInterval);
        }
    };
    private long volumeInterval = 500;

    @Override
    public void setOnAudioVolumeListener(OnAudioVolumeListener l, long intervalMs) {
        volume_l = l;
        main.removeCallbacks(volumeTick);
        if (l != null) {
            volumeInterval = Math.max(1, intervalMs);
            main.postDelayed(volumeTick, volumeInterval);
        }
    }

    private final java.util.Map<String, Object> controls = new java.util.HashMap<>();
    private int groupId;
    private int viewportX, viewportY, viewportWidth, viewportHeight;

    @Override
    public void setControlParameter(String json) {
        try {
            org.json.JSONObject object = new org.json.JSONObject(json);
            for (java.util.Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                controls.put(key, object.get(key));
            }
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException("control parameter is not JSON: " + json, e);
        }
    }

    @Override
    public void setSurfaceViewport(int x, int y, int width, int height) {
        viewportX = x;
        viewportY = y;
        viewportWidth = width;
        viewportHeight = height;
        if (glSurface != null) glSurface.setSurfaceViewport(x, y, width, height);
    }

    @Override
    public void addToGroup(int groupId) {
        this.groupId = groupId;
    }

    @Override
    public java.util.Map<String, Object> getMediaInformation() {
        java.util.Map<String, Object> info = new java.util.HashMap<>(controls);
        if (media != null && prepared) {
            info.put("width", media.getVideoWidth());
            info.put("height", media.getVideoHeight());
            info.put("duration", media.getDuration());
        }
        return info;
    }
}
