package com.bribenor;

/**
 * A PNG-group gift: a directory of frames of which play shows one (the frame the gift's state
 * names); a frame that cannot be shown is reported to the error listener.
 */
public class PackerSurface extends FrameSequence {
    public interface ErrorListener {
        void onError(int frame);
    }

    private ErrorListener errorListener;
    private String state;

    public int init(String res, ErrorListener listener) {
        errorListener = listener;
        return loadFrames(res);
    }

    /** Shows [frame] for [state]; below 0 when there is no such frame. */
    public int play(int frame, String state) {
        if (frame < 0 || frame >= getFrameCount()) {
            return -1;
        }
        this.state = state;
        pendingFrame = frame;
        return 0;
    }

    private volatile int pendingFrame = -1;

    @Override
    protected int updateRenderStatus(long presentationTime) {
        int frame = pendingFrame;
        if (frame < 0) {
            return 2;
        }
        if (!showFrame(frame)) {
            pendingFrame = -1;
            if (errorListener != null) {
                errorListener.onError(frame);
            }
            return -1;
        }
        return isVisible() ? 0 : 2;
    }
}
