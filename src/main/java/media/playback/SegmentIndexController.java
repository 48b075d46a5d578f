/*
 * Tracks how many segments exist and which one is playing, and clamps the playing index to the
 * last known segment.
 */
package media.playback;

import com.gartano.cp.common.util.Logger2;

public class SegmentIndexController {
    private static final String TAG = "SUSegIdxCtrl";
    private int playingIdx = 0;
    private int segCounter = 0;
    private int segCnt = 0;

    /**
     * True once playingIdx reaches segCnt - 1; with no segments that bound is -1, so any
     * non-negative index counts as last.
     */
    public boolean isLastSegment() {
        return this.playingIdx >= this.segCnt + -1;
    }

    public boolean isPlaying(int index) {
        return index == this.playingIdx;
    }

    public boolean isValidIndex(int index) {
        return index <= this.segCnt - 1;
    }

    /**
     * Logs the requested value and then clamps only from above: with segCnt 3, index 5 becomes 2.
     */
    public void setPlayingIdx(int index) {
        this.playingIdx = index;
        Logger2.info(TAG, "update Idx segCnt " + this.segCnt + " playingIdx " + this.playingIdx);
        if (this.playingIdx >= this.segCnt) {
            this.playingIdx = this.segCnt - 1;
        }
    }

    public void bumpSegCount() {
        this.segCnt = this.segCounter + 1;
        this.segCounter = this.segCnt;
    }

    public int getPlayingIdx() {
        return this.playingIdx;
    }

    public int getSegCnt() {
        return this.segCnt;
    }

    public int getSegCounter() {
        return this.segCounter;
    }
}
