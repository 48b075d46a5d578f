package task;

/** One file download, as its callbacks receive it. */
public interface DownloadTask {
}
