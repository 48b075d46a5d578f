// Stand-in for the Qihoo video-cloud player SDK's player interface (SDK and its native decoders are
// not served): the calls and listener types the app uses.
package com.qihoo.videocloud;

import java.util.Map;

/**
 * Declares the player calls and nested listener types, where every callback except onPrepared gets
 * an int handle as its first argument.
 */
public interface IQHVCPlayer {
    interface OnPreparedListener { void onPrepared(); }

    interface OnSeekCompleteListener { void onSeekComplete(int handle); }

    interface OnErrorListener { boolean onError(int handle, int what, int extra); }

    interface OnCompletionListener { void onCompletion(int handle); }

    interface OnVideoSizeChangedListener { void onVideoSizeChanged(int handle, int width, int height); }

    interface OnBufferingEventListener {
        void onBufferingStart(int handle);

        void onBufferingProgress(int handle, int progress);

        void onBufferingStop(int handle);
    }

    interface onProgressChangeListener { void onProgressChange(int handle, int progress, int duration); }

    interface OnInfoListener { void onInfo(int handle, int what, int extra); }

    void setDataSource(int playType, String url, String channel, Map<String, Object> options);

    void setDataSource(int playType, String url, String channel, String streamId, Map<String, Object> options);

    void setDisplay(Object display);

    void prepareAsync();

    void start();

    void pause();

    boolean isPaused();

    void seekTo(int msec);

    void stop(int timeout);

    void release();

    void setMute(boolean mute);

    long getPlayerId();

    void setOnPreparedListener(OnPreparedListener l);

    void setOnSeekCompleteListener(OnSeekCompleteListener l);

    void setOnErrorListener(OnErrorListener l);

    void setOnCompletionListener(OnCompletionListener l);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l);

    void setOnBufferingEventListener(OnBufferingEventListener l);

    void setOnProgressChangeListener(onProgressChangeListener l);

    void setOnInfoListener(OnInfoListener l);
}
