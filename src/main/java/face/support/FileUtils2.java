package face.support;

import java.io.File;

/** File helpers of the face SDK's language cache. */
public final class FileUtils2 {
    private FileUtils2() {
    }

    /** Deletes the file if it is there; false when it stays. */
    public static boolean deleteFile(File file) {
        return file == null || !file.exists() || file.delete();
    }
}
