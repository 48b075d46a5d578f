/*
 * Size and offset pair for one frame; the offset can be set but not read.
 */
package media.playback;

class FrameInfo {
    private int size = 0;
    private int offset = 0;

    public int getSize() {
        return this.size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public FrameInfo() {
    }
}
