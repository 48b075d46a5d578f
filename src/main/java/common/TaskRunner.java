package common;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts a callback to the main thread, to run after the current work there.
 */
public final class TaskRunner {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private TaskRunner() {
    }

    public interface Callback<T> {
        void onResult(T result);
    }

    public static <T> void post(Callback<T> callback) {
        MAIN.post(() -> callback.onResult(null));
    }
}
