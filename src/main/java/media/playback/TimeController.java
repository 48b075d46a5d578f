/*
 * Lays segments end to end on one timeline and maps a position to a segment index and an offset
 * within that segment. Each added duration starts at the running end, and the total grows with it.
 * seek stores its result in segIdx and segOffset for the getters to read, and updateDuration
 * replaces a drifted duration and then rebuilds every offset.
 */
package media.playback;

import java.util.ArrayList;

import com.gartano.cp.common.util.Logger2;

public class TimeController {
    private static final String TAG = "SUTimeCtrl";
    /**
     * Both are set back to -1 at the start of every seek and stay -1 after a failed one.
     */
    private int segIdx = -1;
    private int segOffset = -1;
    private ArrayList<SegmentInfo> segments = null;
    private int totalDuration = 0;
    private int runningOffset = 0;

    private void resetPosition() {
        this.segIdx = -1;
        this.segOffset = -1;
    }

    private void resetDuration() {
        this.totalDuration = 0;
        this.runningOffset = 0;
    }

    /**
     * Returns null for an index outside the list and logs an error, so callers must check the
     * result.
     */
    private SegmentInfo getSegmentAt(int index) {
        if (index >= this.segments.size() || index < 0) {
            Logger2.error(TAG, "getObjFromIdx idx err");
            return null;
        }
        return this.segments.get(index);
    }

    private void layoutSegment(SegmentInfo segment) {
        int i = this.runningOffset;
        int j = segment.getDuration();
        segment.setOffset(i);
        this.totalDuration += j;
        this.runningOffset += j;
    }

    public void addSegment(int duration) {
        SegmentInfo info = new SegmentInfo();
        info.setDuration(duration);
        layoutSegment(info);
        this.segments.add(info);
    }

    public int getTotalDuration() {
        return this.totalDuration;
    }

    public int getSegmentDuration(int index) {
        SegmentInfo obj = getSegmentAt(index);
        return obj != null ? obj.getDuration() : 0;
    }

    /**
     * Returns 0 on success and -1 when no segment holds the position. With durations 1000 and
     * 2000, the offsets are 0 and 1000 and the total is 3000: seek(1500) gives index 1 offset 500,
     * seek(3000) gives index 1 offset 2000, and seek(3001) fails.
     */
    public int seek(int position) {
        resetPosition();
        int size = this.segments.size();
        // With no positive total, every position maps to the start of segment 0, even when no
        // segments exist.
        if (this.totalDuration <= 0) {
            this.segIdx = 0;
            this.segOffset = 0;
            Logger2.info(TAG, "duraiont == 0 so use seg idx 0 and pos offset 0");
            return 0;
        }
        if (size > 0) {
            int foundIdx = -1;
            int foundOffset = -1;
            // a position belongs to a segment if it lies between its start and the next segment's start
            for (int i = 0; i < size - 1; i++) {
                SegmentInfo current = getSegmentAt(i);
                SegmentInfo next = getSegmentAt(i + 1);
                if (position >= current.getOffset() && position < next.getOffset()) {
                    foundIdx = i;
                    foundOffset = position - current.getOffset();
                    break;
                }
            }
            // the last segment reaches up to and including the total duration
            if (foundIdx == -1) {
                int lastOffset = getSegmentAt(size - 1).getOffset();
                if (position >= lastOffset && position <= this.totalDuration) {
                    foundIdx = size - 1;
                    foundOffset = position - lastOffset;
                }
            }
            if (foundIdx != -1) {
                Logger2.info(TAG, " pos " + position + " find the segidx " + foundIdx + " segoff " + foundOffset);
                this.segIdx = foundIdx;
                this.segOffset = foundOffset;
                return 0;
            }
            Logger2.warn(TAG, "seek fail, not find avaiable segment, not proc");
        }
        return -1;
    }

    public int getSegIdx() {
        return this.segIdx;
    }

    public int getSegOffset() {
        return this.segOffset;
    }

    /**
     * After release the list is null and totalDuration keeps its old value, so the instance is not
     * reused.
     */
    public void release() {
        this.segments.clear();
        this.segments = null;
    }

    /**
     * Returns -1 only for an invalid index, and 0 otherwise. A change under 100 is ignored: with
     * an old duration of 1000, a new value of 1050 keeps 1000, while 1200 stores 1220 and shifts
     * every later offset by 220.
     */
    public int updateDuration(int index, int curDuration) {
        SegmentInfo obj = getSegmentAt(index);
        if (obj == null) {
            return -1;
        }
        int oldDuration = obj.getDuration();
        int diff = oldDuration - curDuration;
        if (diff < 0) {
            diff = -diff;
        }
        if (diff >= 100) {
            Logger2.info(TAG, "diff " + diff + " update time  old duration " + oldDuration + " curDuration " + curDuration);
            obj.setDuration(curDuration + 20);
            // Totals are cleared and all segments are laid out again in order, so the offsets and
            // totalDuration match the new durations.
            resetDuration();
            for (int i = 0; i < this.segments.size(); i++) {
                layoutSegment(this.segments.get(i));
            }
            Logger2.info(TAG, " updateTime " + this.totalDuration);
        }
        return 0;
    }

    public TimeController() {
        this.segments = new ArrayList<>();
    }
}
