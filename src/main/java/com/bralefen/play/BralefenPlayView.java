/*
 * Hosts a texture surface and a cover image inside a RelativeLayout and drives a QHVCPlayer for an
 * on-demand URL (through a cache URL) or, when streamId is non-empty, a live stream. play()
 * releases any old player and calls startPlayback(), which waits for window attachment via
 * pendingStart, then creates the player lazily, sets the data source and calls prepareAsync; the
 * prepared callback starts playback. Player callbacks update shared fields (playing, progress,
 * video size) and forward events to a single PlayerListener, posting UI work through TaskRunner or
 * ThreadUtils. onLayout and the size-changed callback each record one half of the geometry that
 * updateLayout needs. Attach and detach either pause and resume or release, depending on autoPlay
 * and releaseOnDetach.
 */
package com.bralefen.play;

import apm.EventTracker;

import app.log.UserManager;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.player.bootstrap.MeUiState;

import com.bralefen.video_render.player.QHVCPlayerCache;
import com.qihoo.livecloud.play.callback.ILiveCloudDisplay;
import com.qihoo.videocloud.IQHVCPlayer;
import com.qihoo.videocloud.IQHVCPlayerAdvanced;
import com.qihoo.videocloud.QHVCPlayer;
import com.qihoo.videocloud.view.QHVCTextureView;

import threads.ThreadUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import app.log.AppLogger;
import common.TaskRunner;

import player.cloudrender.PlayerConfig;

/**
 * Implements ILiveCloudDisplay so that startPlayback can pass the view itself to
 * player.setDisplay; the player then calls setHandle on it.
 */
public class BralefenPlayView extends RelativeLayout implements ILiveCloudDisplay {

    private static final String TAG = "BralefenPlayView";

    static {
        // Runs once, when the class is loaded, before any instance is built.
        MeUiState.getInstance().init();
    }

    private QHVCTextureView textureView = null;
    private QHVCPlayer player;
    /**
     * Applied on prepare, on info 2001, and passed as a data-source extra on both source paths.
     */
    private boolean muted = false;
    /**
     * pause() acts only when playing is true and paused is false, and resume() acts only when
     * paused is true; release() clears both flags.
     */
    private boolean playing = false;
    private boolean paused = false;
    /**
     * Last progress reported by the player, in the units of player.seekTo. seekTo2 compares
     * against it, and startPlayback resends it with a duration of 0.
     */
    private int progress = 0;
    private int duration = 0;
    private ImageView coverView = null;
    private Bitmap coverBitmap = null;
    /**
     * Passed as the previewDuration extra only on the live path, and only when it is greater than
     * 0.
     */
    private int previewDuration = 1000;
    /**
     * When true, completion seeks to 0 and restarts instead of releasing the player.
     */
    private boolean looping = false;
    /**
     * Adds the decodeMode extra on the on-demand path only.
     */
    private boolean hardwareDecode = false;
    private boolean useH264Schedule = false;
    //是否显示封面
    private boolean showCover = true;

    private String url;
    private String streamId;
    private int startPosition;

    /**
     * Set in onAttachedToWindow and cleared in onDetachedFromWindow. startPlayback only defers
     * while this is false.
     */
    private AtomicBoolean attached = new AtomicBoolean(false);
    /**
     * When false, attaching neither runs a deferred start nor creates the player.
     */
    private AtomicBoolean allowAttachPlay = new AtomicBoolean(true);
    /**
     * Changes three behaviours: detach pauses instead of releasing, attach calls resume(), and
     * completion keeps the last frame as the cover.
     */
    private boolean autoPlay = false;
    // 是否在deattach时释放
    private AtomicBoolean releaseOnDetach = new AtomicBoolean(true);
    /**
     * When false, the next uninit() only sets it back to true and returns, which skips one
     * release.
     */
    private boolean unInitReady = true;
    /**
     * Set by startPlayback while detached and consumed by onAttachedToWindow.
     */
    AtomicBoolean pendingStart = new AtomicBoolean(false);

    /**
     * Called once per player instance, from ensurePlayer. The callbacks re-read the player field
     * because release() sets it to null while events may still arrive.
     */
    private void setupPlayerListeners() {
        player.setOnPreparedListener(new IQHVCPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                // Playback starts as soon as preparation finishes, and mute is reapplied first.
                if (player != null) {
                    player.setMute(muted);
                    player.start();
                }
            }
        });

        player.setOnSeekCompleteListener(new IQHVCPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(int i) {

                if (listener != null) {
                    listener.onSeekComplete2();
                }
            }
        });
        player.setOnErrorListener(new IQHVCPlayer.OnErrorListener() {
            @Override
            public boolean onError(int i, int what, int extra) {
                // playing is cleared right away, so a later pause() on this view does nothing.
                playing = false;
                // release() runs on the main thread, where the other users of the player run. The
                // listener is notified without waiting for it.
                ThreadUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        release();
                    }
                });
                if (listener != null) {
                    listener.onError2(what, extra);
                }
                try {
                    // Reports uid, err=what and errorCode="onError <extra>", adding url only when
                    // it is non-empty. Any exception from reporting is caught, so the listener has
                    // already been told and the callback still returns.
                    HashMap<String, String> params = new HashMap<>();
                    params.put("uid", UserManager.INSTANCE.getUid());
                    if (!TextUtils.isEmpty(url)) {
                        params.put("url", url);
                    }
                    params.put("err", String.valueOf(what));
                    params.put("errorCode", "onError " + extra);
                    EventTracker.report("video_play_error", params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });
        player.setOnCompletionListener(new IQHVCPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(int i) {
                // Looping restarts the same player. Otherwise, with autoPlay and no usable cover,
                // a frame capture is posted; the player is then released and onCompletion2 is
                // sent.
                if (looping) {
                    if (player != null) {
                        player.seekTo(0);
                        player.start();
                    }
                } else {
                    if (autoPlay) {

                        //视频播放完成后，保存当前最后一帧画面作为封面，隐藏画面
                        if (coverBitmap == null || coverBitmap.isRecycled()) {
                            TaskRunner.post(new TaskRunner.Callback<Object>() {
                                @Override
                                public void onResult(Object o) {

                                    try {
                                        setCoverBitmap(captureFrame());
                                        // The texture is hidden only while the cover is visible,
                                        // so the captured last frame stays on screen in place of
                                        // the released surface.
                                        if (coverView.getVisibility() == View.VISIBLE) {
                                            //隐藏视频区域
                                            if (textureView != null)
                                                textureView.setVisibility(INVISIBLE);
                                        }
                                    } catch (Exception e) {

                                    }
                                }
                            });
                        }
                    }
                    release();
                    if (listener != null) {
                        listener.onCompletion2();
                    }
                }
            }
        });
        player.setOnVideoSizeChangedListener(new IQHVCPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(int id, int width, int height) {
                // Both branches store the size and notify the listener. Layout is redone only once
                // the view has been measured; until then onLayout calls updateLayout when it
                // learns the view size.
                TaskRunner.post(new TaskRunner.Callback<Object>() {
                    @Override
                    public void onResult(Object o) {
                        if (BralefenPlayView.this.viewWidth == 0 || BralefenPlayView.this.viewHeight == 0) {
                            BralefenPlayView.this.videoWidth = width;
                            BralefenPlayView.this.videoHeight = height;
                            if (listener != null) {
                                listener.onVideoSizeChanged2(width, height);
                            }
                        } else {
                            BralefenPlayView.this.videoWidth = width;
                            BralefenPlayView.this.videoHeight = height;
                            if (listener != null) {
                                listener.onVideoSizeChanged2(width, height);
                            }
                            updateLayout();
                        }
                        if (textureView != null) {
                            // Sets the aspect ratio as width over height, for example 1280/720 =
                            // 1.777….
                            textureView.setVideoRatio((float) width / height);
                        }
                    }
                });
            }
        });

        // Captures the listener that is set at this moment. A later setListener reaches the
        // buffering callbacks only after a new player is created.
        player.setOnBufferingEventListener(new WeakBufferingListener(listener));
        player.setOnProgressChangeListener(new IQHVCPlayer.onProgressChangeListener() {
            @Override
            public void onProgressChange(int i, int progress, int duration) {
                // Stored before the listener is notified, so seekTo2 and startPlayback see the
                // latest values.
                BralefenPlayView.this.progress = progress;
                BralefenPlayView.this.duration = duration;
                if (listener != null) {
                    listener.onProgressChanged(progress, duration);
                }
            }
        });
        player.setOnInfoListener(new IQHVCPlayer.OnInfoListener() {
            @Override
            public void onInfo(final int playerId, final int info, final int param) {
                // Info events are ignored after release() and when they come from a player id
                // other than the current one.
                if (player == null) {
                    return;
                }
                if ((int) player.getPlayerId() != playerId) {
                    return;
                }
                TaskRunner.post(new TaskRunner.Callback<Object>() {
                    @Override
                    public void onResult(Object o) {
                        // 2001 reapplies mute, and 2010 drives one render step unless paused. 2012
                        // forwards onRenderStart, 2013 logs param, and 2014 pauses the surface.
                        // Any other code is ignored.
                        switch (info) {
                            case 2001:
                                try {
                                    if (player != null) {
                                        player.setMute(muted);
                                    }
                                } catch (Exception e) {
                                    Log.e(TAG, "INFO_LIVE_PLAY_START", e);
                                }
                                break;

                            case 2010:
                                if (textureView != null && !paused)
                                    textureView.render_proc(1L, 0L);
                                break;
                            case 2012:
                                if (listener != null) {
                                    listener.onRenderStart();
                                }
                                break;

                            case 2013:
                                Log.e(TAG, "dvrender err " + param);
                                break;
                            case 2014:
                                if (textureView != null) {
                                    textureView.pauseSurface();
                                }
                                break;
                        }
                    }
                });
            }
        });

        player.setOnSeiMetaListener(new IQHVCPlayerAdvanced.OnSeiMetaListener() {
            @Override
            public void onSeiMeta(final int playerId, final long pts, final byte[] data) {
                // SEI data is not handled
            }
        });
    }

    /**
     * Static, so it holds no reference to the view. The listener is held weakly, so once it is
     * collected the start and stop callbacks are dropped. Buffering progress is ignored.
     */
    public static class WeakBufferingListener implements IQHVCPlayer.OnBufferingEventListener {

        WeakReference<PlayerListener> listenerRef = null;

        public WeakBufferingListener(PlayerListener listener) {
            listenerRef = new WeakReference<>(listener);
        }

        @Override
        public void onBufferingStart(int i) {
            if (listenerRef != null && listenerRef.get() != null) {
                listenerRef.get().onBufferingStarted();
            }
        }

        @Override
        public void onBufferingProgress(int i, int i1) {

        }

        @Override
        public void onBufferingStop(int i) {
            if (listenerRef != null && listenerRef.get() != null) {
                listenerRef.get().onBufferingStopped();
            }
        }
    }

    /**
     * Sizes the texture and cover from two scales: viewWidth/videoWidth and
     * viewHeight/videoHeight. Modes 0 and 3 take the smaller scale, so the whole video fits; mode
     * 1 takes the larger, so the view is filled and the video overflows. For example, a 1080x1920
     * view and a 1280x720 video give scales 0.84375 and 2.6667. Mode 0 then gives 1080x608 (607.5
     * truncated to 607, then made even) with 656 px top and bottom. Mode 1 gives 3414x1920 with
     * margins of -1167 on each side.
     */
    private void updateLayout() {
        // Returns if any dimension is still 0, which avoids dividing by zero. Each missing value
        // triggers another call once it arrives.
        if (viewWidth == 0 || viewHeight == 0 || videoWidth == 0 || videoHeight == 0) {
            return;
        }

        // Mode 4 leaves the layout params untouched; setDisplayMode2 has already set display mode
        // 1 on the texture for it.
        if (displayModeValue == 4) {
            return;
        }
        float viewSizeRatio = (float) viewWidth / videoWidth;
        float viewVideoSizeRatio = (float) viewHeight / videoHeight;
        float adaptRatio = 0;

        if (viewSizeRatio >= viewVideoSizeRatio) {
            switch (displayModeValue) {
                case 0:
                    adaptRatio = viewVideoSizeRatio;
                    break;
                case 1:
                    adaptRatio = viewSizeRatio;
                    break;
                case 3:
                    adaptRatio = viewVideoSizeRatio;
                    break;
            }

        } else if (viewSizeRatio < viewVideoSizeRatio) {
            switch (displayModeValue) {
                case 0:
                    adaptRatio = viewSizeRatio;
                    break;
                case 1:
                    adaptRatio = viewVideoSizeRatio;
                    break;
                case 3:
                    adaptRatio = viewSizeRatio;
                    break;
            }
        }

        int realWidth = viewWidth;
        int realHeight = viewHeight;

        // adaptRatio stays 0 for any mode other than 0, 1 and 3, so the texture then fills the
        // view.
        if (adaptRatio == 0) {
            realWidth = viewWidth;
            realHeight = viewHeight;
        } else {
            // adaptRatio is exactly one of the two scales, so the chosen dimension keeps the view
            // size. Only the other dimension is computed, then truncated and rounded up to an even
            // number.
            if (adaptRatio != viewSizeRatio) {
                realWidth = (int) (videoWidth * adaptRatio);
                if (realWidth % 2 == 1) {
                    realWidth++;
                }
            }
            if (adaptRatio != viewVideoSizeRatio) {
                realHeight = (int) (videoHeight * adaptRatio);
                if (realHeight % 2 == 1) {
                    realHeight++;
                }
            }
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(realWidth, realHeight);
        // Splits the width difference evenly as left and right margins; these are negative when
        // the video is wider than the view. At most one of the two margin branches applies,
        // because one dimension always equals the view size.
        if (realWidth != viewWidth) {
            params.setMargins((viewWidth - realWidth) / 2, 0, (viewWidth - realWidth) / 2, 0);
        }
        if (realHeight != viewHeight) {
            int topMargin = (viewHeight - realHeight) / 2;
            // In mode 3 the top margin is capped at maxVerticalOffset, and the bottom margin takes
            // the remainder. For example, a 1312 px gap with a cap of 200 gives 200 top and 1112
            // bottom.
            if (displayModeValue == 3 && topMargin > maxVerticalOffset) {
                topMargin = maxVerticalOffset;
            }
            int bottomMargin = viewHeight - realHeight - topMargin;
            params.setMargins(0, topMargin, 0, bottomMargin);
        }
        if (textureView != null)
            textureView.setLayoutParams(params);
        // The cover gets the same geometry, but only while showCover is true.
        if (coverView != null && showCover) {
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(realWidth, realHeight);
            if (realWidth != viewWidth) {
                params2.setMargins((viewWidth - realWidth) / 2, 0, (viewWidth - realWidth) / 2, 0);
            }
            if (realHeight != viewHeight) {
                int topMargin = (viewHeight - realHeight) / 2;
                if (displayModeValue == 3 && topMargin > maxVerticalOffset) {
                    topMargin = maxVerticalOffset;
                }
                int bottomMargin = viewHeight - realHeight - topMargin;
                params2.setMargins(0, topMargin, 0, bottomMargin);
            }
            coverView.setLayoutParams(params2);
        }

    }

    /**
     * updateLayout handles modes 0, 1, 3 and 4; setDisplayMode2 changes the mode.
     */
    private int displayModeValue = 1;
    /**
     * Upper bound for the top margin in mode 3.
     */
    private int maxVerticalOffset = 10000;
    /**
     * Rounded up to an even number in onLayout. The video size comes from the size-changed
     * callback.
     */
    private int viewWidth = 0;
    private int viewHeight = 0;
    private int videoWidth = 0;
    private int videoHeight = 0;
    /**
     * Single listener, which may be null. Every call site checks it before use.
     */
    private PlayerListener listener = null;

    /**
     * A subclass that overrides this must still provide the player and cover_player_view ids;
     * otherwise textureView and coverView stay null.
     */
    protected int getLayoutId() {
        return R.layout.layout_play_view;
    }

    public BralefenPlayView(Context context) {
        this(context, null);
    }

    public BralefenPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In edit mode nothing is inflated, and textureView and coverView stay null.
        if (!isInEditMode()) {
            initView(context);
        }
    }

    protected void initView(Context context) {
        inflate(context, getLayoutId(), this);

        textureView = (QHVCTextureView) findViewById(R.id.player);
        coverView = (ImageView) findViewById(R.id.cover_player_view);
    }

    /**
     * onVideoSizeChanged2 and onRenderStart are delivered through TaskRunner.post. The others are
     * called directly from the player callback.
     */
    public static interface PlayerListener {
        public void onBufferingStarted();

        public void onBufferingStopped();

        public void onCompletion2();

        public void onError2(int what, int extra);

        public void onProgressChanged(int progress, int duration);

        public void onVideoSizeChanged2(int width, int height);

        public void onSeekComplete2();

        public void onRenderStart();
    }

    /**
     * An empty url is ignored. Otherwise the url is trimmed and streamId is cleared, so
     * applyDataSource takes the on-demand path. The old player is released before the new state is
     * stored. A null cacheKey later defaults to the url.
     */
    public void play(String url, int startPosition, String cacheKey) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        url = url.trim();
        this.streamId = null;
        paused = false;
        release();
        this.url = url;
        this.startPosition = startPosition;
        this.cacheKey = cacheKey;
        startPlayback();
    }

    /**
     * 播放视频
     */
    public void play(String url) {
        // Starts at position 0 with no cache key.
        play(url, 0);
    }

    public void play(String url, int startPosition) {
        play(url, startPosition, null);
    }

    private String cacheKey;

    /**
     * Returns true only when it actually paused. An IllegalStateException from the player is
     * swallowed, but the flags still mark the view as paused, so resume() can restart it.
     */
    public boolean pause() {
        AppLogger.debug(TAG, "pause:isPlaying:" + playing + "isPause:" + paused);
        if (playing && !paused) {
            if (player != null) {
                if (textureView != null)
                    textureView.pauseSurface();
                try {
                    player.pause();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                paused = true;
                playing = false;
                return true;
            }
        }
        return false;
    }

    /**
     * 跳转指定时间
     *
     * @param msec 单位：毫秒
     */
    public void seekTo2(int msec) {
        // If the target equals the current progress and is past 1000, the seek goes 1000 earlier.
        // For example, progress 5000 and msec 5000 seek to 4000, while 800 and 800 seek to 800
        // unchanged.
        if (player != null) {
            try {
                if (progress > 1000 && progress == msec) {
                    player.seekTo(progress - 1000);
                } else {
                    player.seekTo(msec);
                }
            } catch (IllegalStateException e) {
                Log.e(TAG, "seekTo " + msec, e);
            }
        }
    }

    /**
     * Passing null recycles the current bitmap, so the view owns any bitmap given to it. A
     * non-null, non-recycled bitmap is shown and makes the cover visible; this method never hides
     * the cover.
     */
    public void setCoverBitmap(Bitmap bitmap) {
        if (bitmap == null && coverBitmap != null) {
            coverBitmap.recycle();
            coverBitmap = null;
        }

        coverBitmap = bitmap;
        if (coverView != null && bitmap != null && !bitmap.isRecycled()) {
            try {
                coverView.setImageBitmap(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
            coverView.setVisibility(VISIBLE);
        }
    }

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the mode for the next updateLayout without re-laying out. Modes 1 and 4 both set
     * texture display mode 1 on the main thread.
     */
    public void setDisplayMode2(int displayModeValue) {
        this.displayModeValue = displayModeValue;
        if (displayModeValue == 1) {
            ThreadUtils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (textureView != null) {
                            textureView.setDisplayMode(1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else if (displayModeValue == 4) {
            ThreadUtils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (textureView != null) {
                            textureView.setDisplayMode(1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Captures at the video size and returns null on any exception, for example when textureView
     * is null.
     */
    public Bitmap captureFrame() {
        try {
            return textureView.getBitmap(videoWidth, videoHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public interface EmptyCallback {
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean resume() {
        return resume(0);
    }

    /**
     * Acts only after pause() while the player still exists. If the player itself is no longer
     * paused, the data source is set again with the new startPosition before start. A position of
     * 0 or less adds no position extra.
     */
    public boolean resume(int startPosition) {
        if (isPaused() && player != null) {
            paused = false;
            playing = true;
            if (textureView != null)
                textureView.resumeSurface();
            this.startPosition = startPosition;
            if (!player.isPaused()) {
                applyDataSource();
            }
            player.start();
            return true;
        }

        return false;
    }

    /**
     * While detached it only records pendingStart. Otherwise the view becomes the display and
     * prepareAsync runs; the prepared listener then starts playback.
     */
    public void startPlayback() {
        if (!attached.get()) {
            pendingStart.set(true);
            return;
        }
        pendingStart.set(false);
        ensurePlayer();
        playing = true;
        applyDataSource();
        if (player != null) {
            player.setDisplay(this);
            if (textureView != null)
                textureView.onPlay();
            player.prepareAsync();
        }
        paused = false;
        // progress still holds the last value from the previous video, and it is resent here with
        // a duration of 0.
        if (listener != null && progress != 0) {
            duration = 0;
            listener.onProgressChanged(progress, duration);
        }
        try {
            if (autoPlay) {
                // Shows the texture again if a previous autoPlay completion hid it.
                if (textureView != null && textureView.getVisibility() == INVISIBLE)
                    textureView.setVisibility(VISIBLE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Creates the player lazily and wires the listeners once per instance. The display starts as
     * textureView, and startPlayback replaces it with this view.
     */
    private void ensurePlayer() {
        if (player == null) {
            player = new QHVCPlayer(getContext());
            if (textureView != null) {
                textureView.setPlayer(player);
            }
            player.setDisplay(this.textureView);
            setupPlayerListeners();
        }
    }

    /**
     * The on-demand path (type 1) plays the cache URL looked up by cacheKey. The live path (type
     * 0) passes url and streamId with previewDuration. A failure is logged and not rethrown.
     */
    private void applyDataSource() {
        if (TextUtils.isEmpty(streamId)) {
            if (TextUtils.isEmpty(cacheKey)) {
                // The default key stays stored, so later calls for this url reuse it until play()
                // sets a new cacheKey.
                cacheKey = url;
            }
            String curCacheUrl = QHVCPlayerCache.Companion.getCacheUrl(cacheKey, url, QHVCPlayerCache.CACHE_LEVEL.Normal.ordinal());
            Map<String, Object> extras = new HashMap<>();
            if (hardwareDecode) {
                extras.put("com.qihoo.videocloud.QHVCPlayer.decodeMode", 11);
            }
            if (startPosition > 0) {
                extras.put("com.qihoo.videocloud.QHVCPlayer.position", startPosition);
            }
            extras.put("com.qihoo.videocloud.QHVCPlayer.mute", muted);
            extras.put("com.qihoo.videocloud.QHVCPlayer.enableAnalyzeSei", true);
            if (!TextUtils.isEmpty(PlayerConfig.scheduleUrl)) {
                extras.put("com.qihoo.videocloud.QHVCPlayer.scheduleUrl", PlayerConfig.scheduleUrl);
            }
            if (useH264Schedule) {
                extras.put("com.qihoo.videocloud.QHVCPlayer.schedule_encode_type", "h264");
            }
            try {
                player.setDataSource(1, curCacheUrl, "short_video_bralefen", extras);
            } catch (Exception e) {
                Log.e(TAG, "setDataSource playUrl=" + url);
            }
        } else {
            Map<String, Object> extras = new HashMap<>();
            if (!TextUtils.isEmpty(PlayerConfig.scheduleUrl)) {
                extras.put("com.qihoo.videocloud.QHVCPlayer.scheduleUrl", PlayerConfig.scheduleUrl);
            }
            if (useH264Schedule) {
                extras.put("com.qihoo.videocloud.QHVCPlayer.schedule_encode_type", "h264");
            }
            if (previewDuration > 0) {
                extras.put("com.qihoo.videocloud.QHVCPlayer.previewDuration", previewDuration);
            }
            extras.put("com.qihoo.videocloud.QHVCPlayer.mute", muted);
            extras.put("com.qihoo.videocloud.QHVCPlayer.enableAnalyzeSei", true);
            try {
                player.setDataSource(0, url, "live_bralefen_v2", streamId, extras);
            } catch (Exception e) {
                Log.e(TAG, "setDataSource playUrl=" + url);
            }
        }
    }

    /**
     * Synchronized because error callbacks and other callers reach it. Stop and release exceptions
     * are ignored, and nulling player makes the callbacks' null checks skip further work. url and
     * the other source fields are kept.
     */
    public synchronized void release() {
        long start = System.currentTimeMillis();
        if (player != null) {
            playing = false;
            paused = false;
            try {
                player.stop(0);
                player.release();
            } catch (Exception e) {
            }
            player = null;
        }
    }

    public void uninit() {
        AppLogger.debug(TAG, "unInitPlayer:mNeedUnInit:" + unInitReady);
        if (!unInitReady) {
            unInitReady = true;
            return;
        }

        // With autoPlay, the cover bitmap is recycled before the player is released.
        if (autoPlay) {
            setCoverBitmap(null);
        }
        if (player != null) {
            release();
            paused = false;
            playing = false;
        }
    }

    /**
     * attached is set before super. A pending start with no streamId calls play(url), which
     * restarts at position 0 with no cacheKey. With a streamId it calls startPlayback with the
     * stored state. Without a pending start, the player is only created. resume() does nothing
     * unless the view is paused.
     */
    @Override
    protected void onAttachedToWindow() {
        if (isInEditMode()) {
            super.onAttachedToWindow();
            return;
        }
        attached.set(true);
        super.onAttachedToWindow();
        if (!allowAttachPlay.get()) {
            return;
        }
        if (pendingStart.get() && !TextUtils.isEmpty(url)) {
            if (TextUtils.isEmpty(streamId)) {
                play(url);
            } else {
                startPlayback();
            }
        } else {
            ensurePlayer();
        }
        if (autoPlay) {
            resume();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // attached is cleared first, so any startPlayback that runs after this point defers.
        attached.set(false);
        super.onDetachedFromWindow();
        // Without autoPlay, the player is released (unless releaseOnDetach is false). With
        // autoPlay it is only paused, so a later attach can resume it.
        if (!autoPlay) {
            if (releaseOnDetach.get()) {
                uninit();
            }
        } else {
            pause();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Skips when the size is unchanged, allowing for the +1 from even rounding. For example, a
        // width of 1081 is stored as 1082, and the next layout at 1081 matches 1081+1 and returns.
        if ((viewWidth == getWidth() || viewWidth == getWidth() + 1) && (viewHeight == getHeight() || viewHeight == getHeight() + 1)) {
            return;
        }
        if (getWidth() % 2 == 1) {
            this.viewWidth = getWidth() + 1;
        } else {
            this.viewWidth = getWidth();
        }

        if (getHeight() % 2 == 1) {
            viewHeight = getHeight() + 1;
        } else {
            viewHeight = getHeight();
        }
        // Re-lays out only once the video size is known; otherwise the size-changed callback does
        // it.
        if (videoWidth != 0 && videoHeight != 0) {
            updateLayout();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (player == null) {
            return;
        }
        try {
            // Rendering is disabled whenever the window is not visible and enabled again when it
            // becomes visible.
            player.disableRender(visibility != VISIBLE);
        } catch (Exception e) {
            AppLogger.error(TAG, "onWindowVisibilityChanged", e);
        }
    }

    @Override
    public void setHandle(long l) {
        // Ignores the argument and passes the current player's id to the texture.
        if (textureView != null && player != null)
            textureView.setHandle(player.getPlayerId());
    }

    @Override
    public void startRender() {

    }

    @Override
    public void stopRender() {

    }
}
