package com.bribenor;

import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.util.Arrays;

/**
 * An mp4 (h264) gift as a source surface: the video at a URL, or the first .mp4 in a gift's
 * directory. Looping, it plays until released; otherwise it plays its repeat count, then reports
 * state 0; a failure reports state -1 with the reason.
 */
public class H264BaseSurface extends VideoSurface {
    public interface StateListener {
        void onFirstFrame();

        void onStateChanged(H264BaseSurface baseSurface, int playState, int reason);
    }

    private boolean looping = true;
    private StateListener listener;

    public H264BaseSurface(Context context, Handler handler) {
        super(context, handler);
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    /** Below 0 when there is no video to play: -101 none in the directory, -1 it cannot be opened. */
    public int init(String res, int repeat, boolean isUrl, StateListener listener) {
        this.listener = listener;
        String url = res;
        if (!isUrl) {
            File[] videos = new File(res).listFiles((dir, name) -> name.endsWith(".mp4"));
            if (videos == null || videos.length == 0) {
                return -101;
            }
            Arrays.sort(videos);
            url = videos[0].getAbsolutePath();
        }
        return open(url, looping ? 0 : Math.max(repeat, 1));
    }

    @Override
    protected void onPrepared() {
        if (listener != null) {
            listener.onFirstFrame();
        }
    }

    @Override
    protected void onCompleted() {
        if (listener != null) {
            listener.onStateChanged(this, 0, 0);
        }
    }

    @Override
    protected void onError(int code) {
        if (listener != null) {
            listener.onStateChanged(this, -1, code);
        }
    }
}
