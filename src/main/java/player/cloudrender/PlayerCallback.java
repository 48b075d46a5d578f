/*
 * Receives playback events that CloudPlayerRender2 forwards from its player. That class holds the
 * callback only through a WeakReference, so the implementer must be kept reachable elsewhere or
 * events stop arriving.
 */
package player.cloudrender;

public interface PlayerCallback {
    void onInfo(int what, long extra);
    void onSizeChanged(int width, int height);

    void onError(int what, long extra);

    void onCompletion();

    void onBufferingUpdate(int percent);

    void onFrameInfo(int type, long pts, long dts, long totalDuration, long extraDuration, long bitrate, long fps,
                     long videoCacheTime, long audioCacheTime, long videoCacheSize, int audioCacheSize, int cacheCount,
                     String decode);

    void onData(String uri, int tag, long random, byte[] voiceOperate);

    void onStop();

    void onPlayerReady();

    void onBufferingStart();

    void onBufferingStop();

    void onBufferingProgress(int progress);

    /**
     * sn carries the render item's itemId as CloudPlayerRender2 passes it, and it may be null.
     */
    void onSeiMeta(String sn, int op, long timestamp, byte[] data);

    void onCustomizeSeiMeta(int op, byte[] info, byte[] data);

    /**
     * The last three values come from the renderer, not the player: its viewport width, its
     * viewport height and the last known video format.
     */
    void onNetStats(int handle, long fps, long videoBitRate, long speedKByte, long inSum, long idSum, long droppedFrames,
                    long connectCostTime,
                    long firstCostTime, long playCostTime, int viewWidth, int viewHeight, String videoFormat);
}
