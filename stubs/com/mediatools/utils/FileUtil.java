// Stand-in for the vendor media-tools library's com.mediatools.utils.FileUtil (not served by any
// registry): only exists(path).
package com.mediatools.utils;

import java.io.File;

public class FileUtil {
    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }
}
