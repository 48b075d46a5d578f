/*
 * Holds three independent flags. Each mark method overwrites only its own flag, so completed and
 * error can both be true at once until clear resets all three.
 */
package media;

/** The system player's state flags: prepared, completed, failed; clear resets them. */
public class PlayerState {
    private boolean prepared;
    private boolean completed;
    private boolean error;

    /**
     * Takes a value, so the same call can also unset the flag.
     */
    public void markPrepared(boolean prepared) {
        this.prepared = prepared;
    }

    public void markCompleted(boolean completed) {
        this.completed = completed;
    }

    public void markError(boolean error) {
        this.error = error;
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean isCompleted() {
        return completed;
    }

    public boolean hasError() {
        return error;
    }

    public void clear() {
        prepared = false;
        completed = false;
        error = false;
    }
}
