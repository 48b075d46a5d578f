/*
 * Duration and start offset of one segment on a shared timeline; TimeController sets the offset
 * when it lays segments out.
 */
package media.playback;

class SegmentInfo {
    private int duration = 0;
    private int offset = 0;

    public int getDuration() {
        return this.duration;
    }

    public int getOffset() {
        return this.offset;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public SegmentInfo() {
    }
}
