package media;

/**
 * The engine player's once-only flags: media info ready, error reported, seeking (a seek re-opens
 * the stream), stopped, done. clear resets them all for a new source.
 */
public class StatusTracker {
    private boolean mediaInfoReady;
    private boolean errorReported;
    private boolean seeking;
    private boolean stopped;
    private boolean done;

    public boolean isMediaInfoReady() {
        return mediaInfoReady;
    }

    public void setMediaInfoReady(boolean ready) {
        mediaInfoReady = ready;
    }

    public boolean isErrorReported() {
        return errorReported;
    }

    public void setErrorReported(boolean reported) {
        errorReported = reported;
    }

    public void setSeeking(boolean seeking) {
        this.seeking = seeking;
    }

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    /** The stream is being (re)opened: a seek is under way. */
    public boolean isOpening() {
        return seeking;
    }

    public boolean isError() {
        return errorReported;
    }

    public void clear() {
        mediaInfoReady = false;
        errorReported = false;
        seeking = false;
        stopped = false;
        done = false;
    }
}
