/*
 * Implements PkgLoader.Listener so progress and finish notifications are received and ignored.
 */
package download;

import pkg.PkgLoader;

public class NoOpPkgDownloadListener implements PkgLoader.Listener {
    @Override
    public void onProgress(long downloadedNum, long totalNum) {

    }

    @Override
    public void onFinish() {

    }

}
