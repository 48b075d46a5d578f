package pkg;

/** Loads a package file; the listener hears its progress and its end. */
public interface PkgLoader {
    interface Listener {
        void onProgress(long downloadedNum, long totalNum);

        void onFinish();
    }
}
