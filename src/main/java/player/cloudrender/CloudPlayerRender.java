/*
 * Wraps a cloud live-stream player as a render host. setRenderInfo and setContext supply the
 * stream item and context, start queues player creation on a shared single-thread worker under a
 * class-wide lock, and stop queues teardown the same way. Surface, size and viewport updates go
 * through applySurfaceOf, which does nothing until a player exists. Player events reach the weakly
 * held PlayerCallback through the listener fields, except for the info codes the class consumes
 * itself. Because the worker and the lock are static, the starts and stops of all instances run
 * one at a time, in the order they were submitted.
 */
package player.cloudrender;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.util.Log;

import com.bralefen.video_render.RenderItemInfo;
import com.qihoo.livecloud.play.callback.ILiveCloudDisplay;
import com.qihoo.videocloud.IQHVCPlayer;
import com.qihoo.videocloud.IQHVCPlayerAdvanced;
import com.qihoo.videocloud.QHVCPlayer;
import app.log.AppLogger;
import o6.RenderTarget;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CloudPlayerRender implements ILiveCloudDisplay, RenderHost {
    private static final String TAG = "CloudPlayerRender";

    /**
     * Created and released only inside worker tasks that hold lock. It is null before start's task
     * runs, after a failed setDataSource and after stop's task.
     */
    private QHVCPlayer player;

    /**
     * Last texture passed to setSurface. It is applied again when info code 2010 arrives and on
     * each setSize call.
     */
    private SurfaceTexture surfaceTexture;

    /**
     * Held weakly so this object does not keep the context or callback alive. getContext can
     * return null once the context is collected, and events are dropped once the callback is gone.
     */
    private WeakReference<Context> contextRef;
    private WeakReference<PlayerCallback> callbackRef;

    private long handle = 0;
    /**
     * Viewport size passed to setSurfaceViewport at origin 0,0 on every applySurfaceOf call. It is
     * updated by both setSurface and setSize.
     */
    private int width;
    private int height;

    /**
     * Set true on the caller's thread in start, and set false only inside stop's task when a
     * player existed.
     */
    private boolean started = false;

    private RenderItemInfo renderItem;

    public void setCallback(PlayerCallback callback) {
        callbackRef = new WeakReference<>(callback);
    }


    /**
     * Copied from renderItem.hardDecode in setRenderInfo and read only when a player is created,
     * so a later change affects only the next player.
     */
    private boolean hardwareDecode = false;

    /**
     * Tags each SEI payload with the render item's itemId, or with null when no render item is
     * set.
     */
    private IQHVCPlayerAdvanced.OnSeiMetaListener seiMetaListener = new IQHVCPlayerAdvanced.OnSeiMetaListener() {
        @Override
        public void onSeiMeta(int type, long senderHandle, byte[] meta) {
            PlayerCallback callback = callbackRef.get();
            String sn = renderItem != null ? renderItem.itemId : null;
            if (callback != null) {
                callback.onSeiMeta(sn, type, senderHandle, meta);
            }
        }
    };

    private IQHVCPlayerAdvanced.OnCustomizeSeiMetaListener customSeiMetaListener = new IQHVCPlayerAdvanced.OnCustomizeSeiMetaListener() {
        @Override
        public void onCustomizeSeiMeta(int type, byte[] meta, byte[] reserve) {
            PlayerCallback callback = callbackRef.get();
            if (callback != null) {
                callback.onCustomizeSeiMeta(type, meta, reserve);
            }
        }
    };

    /**
     * Starts playback as soon as prepareAsync completes. The field is read once into a local, so
     * the null check and the start call use the same reference.
     */
    private IQHVCPlayer.OnPreparedListener preparedListener = new IQHVCPlayer.OnPreparedListener() {
        @Override
        public void onPrepared() {
            QHVCPlayer current = player;
            if (null != current) {
                current.start();
            }
        }
    };

    private IQHVCPlayer.OnInfoListener infoListener = new IQHVCPlayer.OnInfoListener() {
        @Override
        public void onInfo(int playerId, int what, int extra) {
            // 2010 and 2014 are handled internally only and are not forwarded to the callback
            switch (what) {
                case 2010:
                    if (surfaceTexture != null) {
                        applySurfaceOf("query", surfaceTexture);
                    }
                    return;
                case 2014:
                    applySurfaceOf("pause", null);
                    return;
                // Re-joins the group with the same absolute-value rule as start; for example,
                // groupId -7 calls addToGroup(7). Unlike 2010 and 2014, this code is still
                // forwarded to the callback afterwards.
                case 2016:
                    QHVCPlayer current = player;
                    if (current != null && renderItem != null) {
                        if (0 != renderItem.groupId) {
                            current.addToGroup(Math.abs(renderItem.groupId));
                        }
                    }
                    break;
            }

            PlayerCallback callback = callbackRef.get();
            if (callback != null) {
                callback.onInfo(what, extra);
            }
        }
    };

    private IQHVCPlayer.OnBufferingEventListener bufferingListener = new IQHVCPlayer.OnBufferingEventListener() {
        @Override
        public void onBufferingProgress(int playerId, int progress) {
            PlayerCallback callback = callbackRef.get();
            if (callback != null) {
                callback.onBufferingProgress(progress);
            }
        }

        @Override
        public void onBufferingStart(int playerId) {
            PlayerCallback callback = callbackRef.get();
            if (callback != null) {
                callback.onBufferingStart();
            }
        }

        @Override
        public void onBufferingStop(int playerId) {
            PlayerCallback callback = callbackRef.get();
            if (callback != null) {
                callback.onBufferingStop();
            }
        }
    };

    private IQHVCPlayer.OnCompletionListener completionListener = new IQHVCPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(int playerId) {
            PlayerCallback callback = callbackRef.get();
            if (callback != null) {
                callback.onCompletion();
            }
        }
    };

    private IQHVCPlayer.OnVideoSizeChangedListener videoSizeListener = new IQHVCPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(int playerId, int width, int height) {
            PlayerCallback callback = callbackRef.get();
            if (callback != null) {
                callback.onSizeChanged(width, height);
            }
        }
    };

    /**
     * Logs the error, forwards it to the callback and returns false to the player.
     */
    private IQHVCPlayer.OnErrorListener errorListener = new IQHVCPlayer.OnErrorListener() {
        @Override
        public boolean onError(int playerId, int what, int extra) {
            AppLogger.warn(TAG, "onError what=" + what + " extra=" + extra);

            PlayerCallback callback = callbackRef.get();
            if (callback != null) {
                callback.onError(what, extra);
            }
            return false;
        }
    };

    /**
     * Static, so the worker tasks of every instance exclude each other; it guards creation and
     * teardown of the player field.
     */
    private static final Object lock = new Object();

    /**
     * A single thread runs tasks in submission order, so a stop queued after a start tears down
     * the player that the start created.
     */
    private static final ExecutorService worker = Executors.newSingleThreadExecutor();

    /**
     * Does nothing without a render item. Player creation runs on the shared worker, after any
     * earlier start or stop, so it finishes after start returns. started is set before the player
     * exists.
     */
    @Override
    public void start(int size) {
        if (renderItem == null) {
            return;
        }

        started = true;

        Runnable task = new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    // A repeated start does nothing while a player already exists.
                    if (null == player) {
                        // No player is created when renderItem.sn is empty.
                        if (TextUtils.isEmpty(renderItem.sn)) {
                            Log.e(TAG,
                                    "start sn = " + renderItem.sn);
                            return;
                        }
                        // getContext is null if setContext was never called or the context has
                        // been collected.
                        player = new QHVCPlayer(getContext());
                        player.setDisplay(CloudPlayerRender.this);
                        try {
                            Map<String, Object> options = new HashMap<>();
                            // Decode mode follows renderItem.hardDecode, copied in setRenderInfo.
                            if (hardwareDecode) {
                                options.put("com.qihoo.videocloud.QHVCPlayer.decodeMode", 11);
                            } else {
                                options.put("com.qihoo.videocloud.QHVCPlayer.decodeMode", 10);
                            }
                            // Only mediaType 1 selects the audio stream type; every other value selects
                            // all.
                            if (renderItem.mediaType == 1) {
                                options.put("com.qihoo.videocloud.QHVCPlayer.streamType", "audio");
                            } else {
                                options.put("com.qihoo.videocloud.QHVCPlayer.streamType", "all");
                            }

                            // The schedule option is sent only when PlayerConfig.scheduleUrl is
                            // non-empty.
                            if (!TextUtils.isEmpty(PlayerConfig.scheduleUrl)) {
                                options.put("com.qihoo.videocloud.QHVCPlayer.scheduleUrl", PlayerConfig.scheduleUrl);
                            }

                            // SEI analysis is enabled so that the SEI listeners can receive
                            // payloads.
                            options.put("com.qihoo.videocloud.QHVCPlayer.enableAnalyzeSei", true);

                            // A missing channel falls back to a fixed default business id.
                            String biz = renderItem.channel;
                            if (TextUtils.isEmpty(biz)) {
                                biz = "live_bralefen_v2";
                            }

                            player.setDataSource(1, renderItem.sn, biz, renderItem.usign, options);
                        } catch (Exception e) {
                            AppLogger.error(TAG, "setDataSource " + renderItem.sn, e);
                            player.setDisplay(null);
                            player.release();
                            player = null;
                            return;
                        }

                        // Listeners are attached only after setDataSource succeeds and before
                        // prepareAsync, so preparedListener is in place when preparation finishes.
                        player.setOnPreparedListener(preparedListener);
                        player.setOnInfoListener(infoListener);
                        player.setOnBufferingEventListener(bufferingListener);
                        player.setOnCompletionListener(completionListener);
                        player.setOnErrorListener(errorListener);
                        player.setOnVideoSizeChangedListener(videoSizeListener);
                        player.setOnSeiMetaListener(seiMetaListener);
                        player.setOnCustomizeSeiMetaListener(customSeiMetaListener);

                        // The sign of the group id is dropped, so -3 and 3 both join group 3; 0
                        // means no group.
                        if (0 != renderItem.groupId) {
                            player.addToGroup(Math.abs(renderItem.groupId));
                        }
                        player.prepareAsync();
                    }
                }
            }
        };
        worker.execute(task);
    }

    @Override
    public void startRender() {

    }

    @Override
    public void stop(int size) {
        // The surface is detached at once on the caller's thread, before the teardown task runs on
        // the worker. This does nothing if no player exists yet.
        applySurfaceOf("stop", null);

        Runnable task = new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    if (null != player) {
                        // Teardown order is: stopRender, clear started, remove the PCM listener,
                        // stop(size), release, detach the display, then clear the field.
                        stopRender();
                        started = false;

                        player.setOnAudioPCMListener(null);
                        player.stop(size);
                        player.release();
                        player.setDisplay(null);
                        player = null;
                    }
                }
            }
        };
        worker.execute(task);
    }

    @Override
    public void stopRender() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void setRenderInfo(RenderItemInfo renderItem) {
        // A null item is accepted; hardwareDecode then keeps its previous value and start returns
        // early.
        this.renderItem = renderItem;
        if (renderItem != null) {
            this.hardwareDecode = renderItem.hardDecode;
        }
    }

    public void setMuted(boolean muted) {

    }

    @Override
    public void setAudioVolumeEnabled(boolean enabled) {

    }

    @Override
    public void setSurface(SurfaceTexture surfaceTexture, int width, int height) {
        // Stores the texture and size first, then applies them at once. If no player exists yet,
        // the stored values are applied later by info code 2010 or by setSize.
        AppLogger.debug(TAG, "setSurface " + surfaceTexture);
        this.surfaceTexture = surfaceTexture;
        this.width = width;
        this.height = height;
        applySurfaceOf("out", surfaceTexture);

    }

    @Override
    public void setSize(int width, int height) {

        // Keeps the stored texture and re-applies it with the new viewport size.
        this.width = width;
        this.height = height;
        applySurfaceOf("size", surfaceTexture);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Always returns false.
        return false;
    }

    @Override
    public void setHandle(long handle) {
        this.handle = handle;
    }

    /**
     * The where label is passed as the first argument to the player's setSurface, and the viewport
     * is set before the surface on each call. Any Throwable is printed and swallowed, so callers,
     * including the info listener, continue normally. The player field is read here without taking
     * lock.
     */
    private void applySurfaceOf(String where, SurfaceTexture surfaceTexture) {
        try {
            if (null != player) {
                player.setSurfaceViewport(0, 0, width, height);
                player.setSurface(where, surfaceTexture);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public RenderTarget getStats() {
        // Always returns null.
        return null;
    }

    public Context getContext() {
        if (contextRef != null) {
            return contextRef.get();
        }

        return null;
    }

    public void setContext(Context context) {
        contextRef = new WeakReference<>(context);
    }

    @Override
    public void setVisible(boolean visible) {

    }
}
