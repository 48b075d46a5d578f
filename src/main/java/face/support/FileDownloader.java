/*
 * Downloads one URL into dir/fileName, trying one attempt plus one per retry and stopping at the
 * first success. Each attempt streams the body into a fileName.part file and renames it to the
 * target only when the whole body was read. The finally block deletes the partial file whether the
 * attempt succeeded or failed.
 */
package face.support;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file into a directory: written to a temporary file first and renamed when
 * complete, so a failed download leaves nothing behind. Tried once more for each retry.
 */
public final class FileDownloader {
    private FileDownloader() {
    }

    public static boolean download(String url, String dir, String fileName, String userAgent, int retries) {
        // The tries run back to back with no delay; retries 2 gives attempts 0, 1 and 2, and a
        // negative count still gives one try.
        for (int attempt = 0; attempt <= Math.max(retries, 0); attempt++) {
            if (downloadOnce(url, dir, fileName, userAgent)) {
                return true;
            }
        }
        return false;
    }

    private static boolean downloadOnce(String url, String dir, String fileName, String userAgent) {
        File target = new File(dir, fileName);
        // Writing to a separate file means the target appears only through the rename.
        File partial = new File(dir, fileName + ".part");
        HttpURLConnection connection = null;
        try {
            // The result of mkdirs is ignored; if the directory cannot be made, FileOutputStream
            // throws and the attempt returns false.
            new File(dir).mkdirs();
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10_000);
            connection.setReadTimeout(10_000);
            if (userAgent != null) {
                connection.setRequestProperty("User-Agent", userAgent);
            }
            // Any status other than 200, including 204 or 206, counts as a failed attempt.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(partial)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            // A failed rename returns false; after a successful rename the partial file no longer
            // exists, so the delete in finally does nothing.
            return partial.renameTo(target);
        } catch (Exception e) {
            return false;
        } finally {
            partial.delete();
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
