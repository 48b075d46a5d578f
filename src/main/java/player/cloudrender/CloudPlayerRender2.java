/*
 * Drives one cloud stream player as a render item: render info picks the stream, a SurfaceTexture
 * and its size give the output viewport, and player events go to a weakly held PlayerCallback.
 * Building the player in start and tearing it down in ReleaseTask are both posted to
 * VideoRenderEngine.handler, so they run in posting order, and a stop followed by a start releases
 * the old player before the new one is built. The player field is the shared state: surface, mute
 * and volume settings reach it only while it is non-null, and are otherwise stored for the next
 * start. Listeners that forward events drop them once the callback has been collected.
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

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import app.log.AppLogger;
import o6.RenderTarget;
import app.render.VideoRenderEngine;

/**
 * Each new player gets this object through setDisplay(this), and release cuts that link with
 * setDisplay(null).
 */
public class CloudPlayerRender2 implements ILiveCloudDisplay, RenderHost {
    /**
     * Held weakly so this render does not keep the Context alive; getContext then yields null if
     * it was never set or has been collected, and that value goes straight into the QHVCPlayer
     * constructor.
     */
    private WeakReference<Context> contextRef;
    /**
     * Weak as well, and read fresh on every event. setCallback must run before the player's first
     * event, because the listeners call get() on this field without a null check.
     */
    private WeakReference<PlayerCallback> callbackRef;
    /**
     * Null until the start task builds a player, and null again once ReleaseTask swaps it out.
     * Readers copy it to a local first, so the null check and the calls that follow use the same
     * object.
     */
    private QHVCPlayer player;
    private SurfaceTexture surfaceTexture;
    /**
     * Viewport size passed to setSurfaceViewport each time a surface is applied; onNetStats also
     * reports it.
     */
    private int surfaceWidth;
    private int surfaceHeight;
    private RenderItemInfo renderInfo;
    private long handle = 0;
    /**
     * Set true when start accepts non-null render info, and set back to false when ReleaseTask
     * tears the player down.
     */
    private boolean running = false;

    /**
     * Control JSON shared by every instance. A new player gets it only when useExtra is true and
     * the string is non-empty, and only after the per-item control parameters.
     */
    public static String extraControl = "{\"live_buffering_max_time\": 2000, \"chase_track_speed\":1.4, \"optimize_delay\":1, \"duration_chase_track\": 3500}";
    private boolean audioVolumeEnabled = false;
    /**
     * Last volume the volume listener reported; stop and release both reset it to 0.
     */
    private int audioVolume = 0;
    public static boolean useExtra = false;

    private void markRunning() {
        running = true;
    }

    /**
     * Called only from ReleaseTask, after the player field has been cleared.
     */
    private void clearState() {
        running = false;
        audioVolume = 0;
    }

    /**
     * Points the current player at the given surface with viewport (0, 0, surfaceWidth,
     * surfaceHeight), and a null surface detaches output. It does nothing when there is no player,
     * and player exceptions are logged, not thrown, so every caller can invoke it at any time.
     */
    private void applySurface(String tag, SurfaceTexture surface) {
        try {
            QHVCPlayer current = player;
            if (current != null) {
                current.setSurfaceViewport(0, 0, surfaceWidth, surfaceHeight);
                current.setSurface(tag, surface);
            }
        } catch (Exception e) {
            AppLogger.exception("CloudPlayerRender", "setSurface", e);
        }
    }

    public Context getContext() {
        return contextRef != null ? contextRef.get() : null;
    }

    public void setContext(Context context) {
        contextRef = new WeakReference<Context>(context);
    }

    public void setCallback(PlayerCallback callback) {
        callbackRef = new WeakReference<PlayerCallback>(callback);
    }

    /**
     * Stores the flag in the render info so the next start applies it, then sets it on any live
     * player. A missing render info or a player error falls into the catch and is only logged.
     */
    public void setMute(boolean mute) {
        try {
            renderInfo.mute = mute;
            QHVCPlayer current = player;
            if (current != null) {
                current.setMute(mute);
            }
        } catch (Exception e) {
            Log.e("CloudPlayerRender", "setMute " + mute, e);
        }
    }

    /**
     * Always returns null here.
     */
    @Override
    public RenderTarget getStats() {
        return null;
    }

    /**
     * A restart happens only when both the old and new info are non-null and the sn or mediaType
     * differs. For example, sn "a" replaced by "b" gives stop(0) then start(0), and their posted
     * tasks release the old player before the new one is built. A null info is stored but neither
     * stops nor starts anything.
     */
    @Override
    public void setRenderInfo(RenderItemInfo info) {
        AppLogger.debug("CloudPlayerRender", "setRenderInfo  old=" + renderInfo + "  new=" + info, new Exception("log"));
        boolean reloadRequired = false;

        RenderItemInfo old = renderInfo;
        if (info != null && old != null) {
            // TextUtils.equals counts two null sn values as equal, so that pair alone does not
            // force a restart.
            reloadRequired = 
                    !TextUtils.equals(old.sn, info.sn) || old.mediaType != info.mediaType;
            AppLogger.info("CloudPlayerRender", "setRenderInfo restart=" + reloadRequired + " old=" + old.sn + " new=" + info.sn);
        }
        renderInfo = info;
        if (info != null) {
            if (reloadRequired) {
                stop(0);
            }
            // This also runs for the first info, when there was none before; the posted task
            // builds nothing if a player already exists.
            start(0);
        }
    }

    /**
     * Keeps the stored surface and reapplies it at the new size; before any player exists, this
     * only records the size.
     */
    @Override
    public void setSize(int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
        applySurface("size", surfaceTexture);
    }

    @Override
    public void setVisible(boolean visible) {

    }

    @Override
    public void destroy() {

    }


    /**
     * Tears down whatever player is current when it runs on the engine handler, not the player
     * that was current when stop was called. The field is nulled first, and every listener is
     * detached before stop(mode) and release run. With no player it does nothing, so a second stop
     * in a row adds no work.
     */
    class ReleaseTask implements Runnable {
        private int stopMode;

        ReleaseTask(int mode) {
            stopMode = mode;
        }

        @Override
        public void run() {
            QHVCPlayer oldPlayer = player;
            player = null;
            if (oldPlayer != null) {
                stopRender();
                clearState();
                oldPlayer.setOnAudioVolumeListener(null, 0L);
                oldPlayer.setOnAudioPCMListener(null);

                oldPlayer.setOnPreparedListener(null);
                oldPlayer.setOnInfoListener(null);
                oldPlayer.setOnBufferingEventListener(null);
                oldPlayer.setOnCompletionListener(null);
                oldPlayer.setOnErrorListener(null);
                oldPlayer.setOnVideoSizeChangedListener(null);

                oldPlayer.setOnSeiMetaListener(null);
                oldPlayer.setOnCustomizeSeiMetaListener(null);
                oldPlayer.setOnPlayerNetStatsListener(null);

                oldPlayer.stop(stopMode);
                oldPlayer.release();
                oldPlayer.setDisplay(null);
            }
        }
    }

    /**
     * The flag is kept even when there is no player, and the start task and setHandle call back
     * here to attach the listener once one exists. When enabled, the listener writes each reported
     * volume into audioVolume, with 500 passed as the second argument; when disabled, the listener
     * is removed. Only IllegalArgumentException is caught and logged.
     */
    @Override
    public void setAudioVolumeEnabled(boolean enabled) {
        audioVolumeEnabled = enabled;
        try {
            if (audioVolumeEnabled) {
                if (null != player) {
                    player.setOnAudioVolumeListener(new IQHVCPlayerAdvanced.OnAudioVolumeListener() {
                        @Override
                        public void onAudioVolume(int i, int volume) {
                            audioVolume = volume;
                        }
                    }, 500L);
            }
        } else {
            if (null != player) {
                player.setOnAudioVolumeListener(null, 0L);
            }
        }
        } catch (IllegalArgumentException e) {
            AppLogger.exception("CloudPlayerRender", "IllegalArgumentException", e);
        }
    }

    /**
     * Returns false without acting on the surface.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {

        return false;
    }

    /**
     * Remembers the surface and its size so setSize, onPrepared and info op 2010 can reapply it,
     * then applies it at once if a player exists.
     */
    @Override
    public void setSurface(SurfaceTexture surface, int width, int height) {
        AppLogger.info("CloudPlayerRender", "setSurface " + surface + " w=" + width + " h=" + height);
        surfaceTexture = surface;
        surfaceWidth = width;
        surfaceHeight = height;
        applySurface("out", surface);
    }

    @Override
    public void setHandle(long hd) {
        handle = hd;
        if (audioVolumeEnabled) {
            setAudioVolumeEnabled(true);
        }
    }

    /**
     * Marks the item running and posts the build to the engine handler; it does nothing when
     * render info is null. The posted task checks player and renderInfo again on the handler
     * thread, because a stop or a new setRenderInfo may have run in between. It returns without
     * building when sn or usign is empty.
     */
    @Override
    public void start(int seekTime) {
        if (renderInfo == null) {
            return;
        }
        markRunning();
        VideoRenderEngine.handler.post(new Runnable() {
            @Override
            public void run() {
                if (null == player && null != renderInfo) {
                    if (TextUtils.isEmpty(renderInfo.sn) || TextUtils.isEmpty(renderInfo.usign)) {
                        Log.e("CloudPlayerRender", "start sn = " + renderInfo.sn + "  usign=" + renderInfo.usign);
                        return;
                    }
                    player = new QHVCPlayer(getContext());
                    player.setDisplay(CloudPlayerRender2.this);

                    try {
                        Map<String, Object> options = new HashMap<String, Object>();
                        if (renderInfo.hardDecode) {
                            options.put("com.qihoo.videocloud.QHVCPlayer.decodeMode", 11);
                        } else {
                            options.put("com.qihoo.videocloud.QHVCPlayer.decodeMode", 10);
                        }
                        // Only mediaType 1 can narrow the stream. With SEI enabled it still pulls
                        // every stream and sets analyzeSeiMode 1; without SEI it pulls audio only.
                        // Every other mediaType pulls all streams.
                        if (renderInfo.mediaType == 1) {
                            if(renderInfo.seiEnabled == true) {
                                options.put("com.qihoo.videocloud.QHVCPlayer.streamType", "all");
                                options.put("com.qihoo.videocloud.QHVCPlayer.analyzeSeiMode", 1);
                            } else {
                                options.put("com.qihoo.videocloud.QHVCPlayer.streamType", "audio");//如果是音频，则只拉音频
                            }
                        } else {
                            options.put("com.qihoo.videocloud.QHVCPlayer.streamType", "all");
                        }
                        if (renderInfo.scheduleH264) {// 设置h264调度参数
                            options.put("com.qihoo.videocloud.QHVCPlayer.schedule_encode_type", "h264");
                        }
                        if (!TextUtils.isEmpty(PlayerConfig.scheduleUrl)) {// 设置调度网址
                            options.put("com.qihoo.videocloud.QHVCPlayer.scheduleUrl", PlayerConfig.scheduleUrl);
                        }
                        // SEI parsing is switched on whatever seiEnabled says, and
                        // maxAnalyzeDuration comes straight from the render info.
                        options.put("com.qihoo.videocloud.QHVCPlayer.enableAnalyzeSei", true);
                        options.put("com.qihoo.videocloud.QHVCPlayer.max_analyze_duration", renderInfo.maxAnalyzeDuration);
                        // Used as the channel whenever the render info gives none.
                        String dataSourceType="YOUR_CHANNEL_ID";
                        if (!TextUtils.isEmpty(renderInfo.channel)) {
                            dataSourceType=renderInfo.channel;
                        }
                        player.setDataSource(0, renderInfo.sn, dataSourceType, renderInfo.usign, options);
                        // Control parameters are set only after the data source, each as its own
                        // JSON string.
                        if(renderInfo != null && renderInfo.seiEnabled ) {
                            player.setControlParameter("{\"skip_to_keyframe\":0}");
                        }
                        if (renderInfo.dropFirstFrame) {// 设置首帧丢帧参数
                            player.setControlParameter("{\"use_framedrop_first\": 1}");
                        }
                        AppLogger.info("CloudPlayerRender", "useExtra:"+useExtra+",extraControl:"+extraControl);
                        if(!TextUtils.isEmpty(extraControl)&&useExtra){
                            player.setControlParameter(extraControl);
                        }
                    } catch (Exception e) {
                        AppLogger.exception("CloudPlayerRender", "setDataSource " + renderInfo.sn, e);
                    }

                    // Listeners are attached before prepareAsync so the prepared event reaches
                    // preparedListener.
                    player.setOnPreparedListener(preparedListener);
                    player.setOnInfoListener(infoListener);
                    player.setOnBufferingEventListener(bufferingListener);
                    player.setOnCompletionListener(completionListener);
                    player.setOnErrorListener(errorListener);
                    player.setOnVideoSizeChangedListener(videoSizeListener);
                    player.setOnSeiMetaListener(seiMetaListener);
                    player.setOnCustomizeSeiMetaListener(customizeSeiMetaListener);
                    player.setOnPlayerNetStatsListener(netStatsListener);
                    // Called again here because a flag set before this player existed had no
                    // player to attach to.
                    if (audioVolumeEnabled) {
                        setAudioVolumeEnabled(true);
                    }
                    // A nonzero groupId is joined by its absolute value, so -3 and 3 both join
                    // group 3; info op 2016 repeats this later.
                    if (renderInfo.groupId != 0) {
                        player.addToGroup(Math.abs(renderInfo.groupId));
                    }
                    player.prepareAsync();

                    // The fresh player gets the stored mute state, because earlier setMute calls
                    // reached only the previous player or none.
                    setMute(renderInfo.mute);
                }
            }
        });

    }

    @Override
    public void startRender() {

    }

    /**
     * Posts the release to the engine handler, where it runs after any start task posted earlier.
     * The surface, however, is detached from the current player right away, on the calling thread.
     */
    @Override
    public void stop(int mode) {
        AppLogger.warn("CloudPlayerRender", "stop " + renderInfo, new Exception("log"));
        VideoRenderEngine.handler.post(new ReleaseTask(mode));
        try {
            applySurface("stop", null);
        } catch (Exception e) {
            AppLogger.exception("CloudPlayerRender", "stop", e);
        }
        audioVolume = 0;
    }

    @Override
    public void stopRender() {

    }

    /**
     * Forwards SEI data with renderInfo.itemId as the first argument, not the stream sn; that
     * value is null when no render info is set.
     */
    private IQHVCPlayerAdvanced.OnSeiMetaListener seiMetaListener = new IQHVCPlayerAdvanced.OnSeiMetaListener() {

        @Override
        public void onSeiMeta(int op, long timeStamp, byte[] data) {
            PlayerCallback callback = callbackRef.get();

            String sn = null;
            if (null != renderInfo) {
                sn = renderInfo.itemId;
            }
            if (null != callback) {
                callback.onSeiMeta(sn, op, timeStamp, data);
            }
        }

    };

    /**
     * Passes custom SEI payloads through unchanged.
     */
    private IQHVCPlayerAdvanced.OnCustomizeSeiMetaListener customizeSeiMetaListener = new IQHVCPlayerAdvanced.OnCustomizeSeiMetaListener() {
        @Override
        public void onCustomizeSeiMeta(int op, byte[] info, byte[] data) {
            // 自定义sei数据
            PlayerCallback callback = callbackRef.get();
            if (null != callback) {
                callback.onCustomizeSeiMeta(op, info, data);
            }
        }
    };

    /**
     * Starts playback once preparation completes, then reapplies the stored surface and viewport
     * so the started player draws into the latest surface. If a release has already cleared the
     * player, the event is skipped.
     */
    private IQHVCPlayer.OnPreparedListener preparedListener = new IQHVCPlayer.OnPreparedListener() {
        @Override
        public void onPrepared() {
            try {
                if (null != player) {
                    player.start();
                    applySurface("onPrepared", surfaceTexture);
                }
            } catch (Exception e) {
                Log.e("CloudPlayerRender", "onPrepared ", e);
            }
        }
    };



    /**
     * Codec label sent with net stats; it stays "h264" until a forwarded info event finds
     * video_format in the media information.
     */
    private String videoFormat = "h264";
    /**
     * Op 2010 reapplies the stored surface and op 2014 detaches it, and neither op is forwarded.
     * Every other op goes to the callback with its data, and op 2016 first rejoins the render
     * info's group when groupId is nonzero.
     */
    private IQHVCPlayer.OnInfoListener infoListener = new IQHVCPlayer.OnInfoListener() {
        @Override
        public void onInfo(int i, int op, int data) {
            switch (op) {
                case 2010:
                    if (null != surfaceTexture) {
                        applySurface("query", surfaceTexture);
                    }
                    break;
                case 2014:
                    applySurface("pause", null);
                    break;
                default: {
                    QHVCPlayer current = player;
                    if (op == 2016 && null != current && null != renderInfo) {
                        if (renderInfo.groupId != 0) {
                            current.addToGroup(Math.abs(renderInfo.groupId));
                        }
                    }
                    // While a player exists, every forwarded info event first refreshes
                    // videoFormat from the media information.
                    Map<String, Object> info = null != current ? current.getMediaInformation() : null;
                    if (info != null && info.containsKey("video_format")) {
                        Object f = info.get("video_format");
                        if (f != null) {
                            videoFormat = f.toString();
                        }
                    }
                    PlayerCallback callback = callbackRef.get();
                    if (null != callback) {
                        callback.onInfo(op, data);
                    }
                    break;
                }
            }
        }

    };

    /**
     * Buffering events are forwarded without the player's handle argument; progress passes on only
     * its progress value.
     */
    private IQHVCPlayer.OnBufferingEventListener bufferingListener = new IQHVCPlayer.OnBufferingEventListener() {
        @Override
        public void onBufferingStart(int i) {
            PlayerCallback callback = callbackRef.get();
            if (null != callback) {
                callback.onBufferingStart();
            }
        }

        @Override
        public void onBufferingStop(int i) {
            PlayerCallback callback = callbackRef.get();
            if (null != callback) {
                callback.onBufferingStop();
            }
        }

        @Override
        public void onBufferingProgress(int i, int progress) {
            PlayerCallback callback = callbackRef.get();
            if (null != callback) {
                callback.onBufferingProgress(progress);
            }
        }
    };

    private IQHVCPlayer.OnCompletionListener completionListener = new IQHVCPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(int i) {
            PlayerCallback callback = callbackRef.get();
            if (null != callback) {
                callback.onCompletion();
            }
        }
    };

    /**
     * Reports the decoded video size, not the surface size.
     */
    private IQHVCPlayer.OnVideoSizeChangedListener videoSizeListener = new IQHVCPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(int i, int width, int height) {
            AppLogger.info("CloudPlayerRender", "onVideoSizeChanged handle=" + i + " w=" + width + " h=" + height + " info=" + renderInfo);
            PlayerCallback callback = callbackRef.get();
            if (null != callback) {
                callback.onSizeChanged(width, height);
            }
        }
    };

    /**
     * Logs what and extra, forwards them, then returns false.
     */
    private IQHVCPlayer.OnErrorListener errorListener = new IQHVCPlayer.OnErrorListener() {
        @Override
        public boolean onError(int i, int op, int data) {
            AppLogger.error("CloudPlayerRender", "onError what=" + op + " extra=" + data);
            PlayerCallback callback = callbackRef.get();
            if (null != callback) {
                callback.onError(op, data);
            }
            return false;
        }
    };

    /**
     * Adds this render's viewport size and last known videoFormat to the player's network stats.
     * The handle forwarded is the listener's own parameter, which hides the field of the same
     * name.
     */
    private IQHVCPlayerAdvanced.OnPlayerNetStatsListener netStatsListener = new IQHVCPlayerAdvanced.OnPlayerNetStatsListener() {

        @Override
        public void onPlayerNetStats(int handle, long fps, long bitRate, long speedKByte, long inSum, long idSum, long droppedFrames,
                                     long connectCostTime,
                                     long firstCostTime, long playCostTime) {

            PlayerCallback callback = callbackRef.get();
            if(null != callback) {
                callback.onNetStats(handle,fps,bitRate,speedKByte,inSum,idSum,droppedFrames,
                        connectCostTime,firstCostTime,playCostTime,surfaceWidth,surfaceHeight,videoFormat);
            }
        }
    };
}
