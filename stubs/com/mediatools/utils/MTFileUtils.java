// Stand-in for the vendor media-tools library's com.mediatools.utils.MTFileUtils (not served by any
// registry): only isPathExists(path).
package com.mediatools.utils;

import java.io.File;

public class MTFileUtils {
    public static boolean isPathExists(String path) {
        return path != null && new File(path).exists();
    }
}
