/*
 * Holds two object lists that can be emptied, or emptied and then dropped for good.
 */
package media.playback;

import java.util.ArrayList;

public class BufferPool {
    private ArrayList<Object> primaryList = new ArrayList<>();
    private ArrayList<Object> secondaryList = new ArrayList<>();
    private boolean closed = false;

    public void clearBuffers() {
        if (this.primaryList != null) {
            this.primaryList.clear();
        }
        if (this.secondaryList != null) {
            this.secondaryList.clear();
        }
    }

    /**
     * Clears first and then nulls both lists, so later clearBuffers calls do nothing because of
     * its null checks.
     */
    public void release() {
        clearBuffers();
        this.primaryList = null;
        this.secondaryList = null;
    }
}
