package progress;

/** Follows a transfer; the listener hears its progress and its end. */
public interface ProgressTracker {
    interface Listener {
        void onProgress(long currentNow, long totalNum);

        void onFinish();
    }
}
