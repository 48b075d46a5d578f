package listener;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.Map;

import task.DownloadTask;

/** Events of one download task, from its start through each block's connection. */
public abstract class DownloadCallback {
    public abstract void onTaskStart(@NonNull DownloadTask call);

    public abstract void onConnectStart(@NonNull DownloadTask call, int blockIndex, @NonNull Map<String, List<String>> responseHeaders);

    public abstract void onConnectEnd(@NonNull DownloadTask call, int next, int blockIndex, @NonNull Map<String, List<String>> responseHeaders);
}
