/*
 * Extends DownloadCallback with empty bodies for the connect-start, connect-end and task-start
 * hooks, so those three events are received and ignored while other DownloadCallback behaviour
 * stays as inherited.
 */
package download;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.Map;

import listener.DownloadCallback;
import task.DownloadTask;

public class EmptyHttpCallback extends DownloadCallback {
    @Override
    public void onConnectStart(@NonNull DownloadTask call, int blockIndex, @NonNull Map<String, List<String>> responseHeaders) {

    }

    @Override
    public void onConnectEnd(@NonNull DownloadTask call, int next, int blockIndex, @NonNull Map<String, List<String>> responseHeaders) {

    }

    @Override
    public void onTaskStart(@NonNull DownloadTask call) {

    }
}
