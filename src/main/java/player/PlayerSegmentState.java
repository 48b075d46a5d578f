/*
 * Adds a paused flag (initially false) and an integer priority (initially 0) to SegmentManager,
 * stored and returned without checks.
 */
package player;

public class PlayerSegmentState extends SegmentManager {
    private boolean paused = false;
    private int priority = 0;

    public int getPriority() {
        return this.priority;
    }

    public boolean isPaused() {
        return this.paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
