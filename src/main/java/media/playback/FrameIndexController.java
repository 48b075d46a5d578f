/*
 * Keeps an ordered list of frames and recomputes every frame's byte offset from the sizes whenever
 * one frame's size changes.
 */
package media.playback;

import java.util.ArrayList;

import com.gartano.cp.common.util.Logger2;

public class FrameIndexController {
    private static final String TAG = "SUFrameIdxCtrl";
    private ArrayList<FrameInfo> frames = null;

    /**
     * Offsets are running sums of the earlier sizes: sizes 10, 20, 5 give offsets 0, 10, 30.
     */
    private void recalcOffsets() {
        int length = 0;
        for (int i = 0; i < this.frames.size(); i++) {
            FrameInfo frame = this.frames.get(i);
            frame.setOffset(length);
            length += frame.getSize();
        }
    }

    public void addFrame() {
        this.frames.add(new FrameInfo());
    }

    /**
     * Nulls the list, so this instance cannot be used again afterward.
     */
    public void reset() {
        this.frames.clear();
        this.frames = null;
    }

    public void setFrameSize(int index, int frameSize) {
        this.frames.get(index).setSize(frameSize);
        Logger2.info(TAG, "updateSegFrameSize " + frameSize);
        recalcOffsets();
    }

    public FrameIndexController() {
        this.frames = new ArrayList<>();
    }
}
