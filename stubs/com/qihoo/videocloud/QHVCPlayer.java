// Stand-in for the Qihoo video-cloud player (com.qihoo.videocloud.QHVCPlayer; the SDK and its
// native decoders are not served). It decodes nothing: it keeps the source and the state
// (prepared, playing, paused, muted, position) and answers on the main thread the way the player
// does — prepareAsync reports onPrepared, seekTo reports onSeekComplete.
package com.qihoo.videocloud;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;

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
    }

    @Override
    public void pause() {
        paused = true;
        playing = false;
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
        main.post(() -> {
            if (!released && seek_l != null) seek_l.onSeekComplete((int) id);
        });
    }

    public int getCurrentPosition() {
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
    }

    @Override
    public void setMute(boolean mute) {
        muted = mute;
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
}
