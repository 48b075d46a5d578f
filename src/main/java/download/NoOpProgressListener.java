/*
 * Implements ProgressTracker.Listener so progress and finish events are received and discarded.
 */
package download;

import progress.ProgressTracker;

public class NoOpProgressListener implements ProgressTracker.Listener {
    @Override
    public void onProgress(long currentNow, long totalNum) {

    }

    @Override
    public void onFinish() {

    }

}
