package com.bribenor;

import android.os.Handler;
import android.os.Looper;

/**
 * A PNG-sequence gift: its frames play in order at FRAME_RATE, [repeat] times over (at least once),
 * timed from the first frame drawn; then the listener hears state 0. A frame that cannot be read
 * stops the gift with state -1.
 */
public class PngListBaseSurface extends FrameSequence {
    public interface StateListener {
        void onStateChanged(PngListBaseSurface baseSurface, int playState, int reason);
    }

    public static final int FRAME_RATE = 15;

    private final Handler main = new Handler(Looper.getMainLooper());
    private StateListener listener;
    private int repeat;
    private long startPts = -1;
    private boolean done;

    public int init(String res, int repeat, StateListener listener) {
        this.listener = listener;
        this.repeat = Math.max(repeat, 1);
        return loadFrames(res);
    }

    /** The frame due [elapsedNs] after the first, or -1 once all repeats are over. */
    static int frameAt(long elapsedNs, int frameCount, int repeat) {
        long index = elapsedNs * FRAME_RATE / 1_000_000_000L;
        if (index >= (long) frameCount * repeat) {
            return -1;
        }
        return (int) (index % frameCount);
    }

    @Override
    protected int updateRenderStatus(long presentationTime) {
        if (done || getFrameCount() == 0) {
            return 2;
        }
        if (startPts < 0) {
            startPts = presentationTime;
        }
        int frame = frameAt(presentationTime - startPts, getFrameCount(), repeat);
        if (frame < 0) {
            finish(0, 0);
            return 2;
        }
        if (!showFrame(frame)) {
            finish(-1, frame);
            return -1;
        }
        return isVisible() ? 0 : 2;
    }

    private void finish(int state, int reason) {
        done = true;
        StateListener l = listener;
        if (l != null) {
            main.post(() -> l.onStateChanged(this, state, reason));
        }
    }
}
