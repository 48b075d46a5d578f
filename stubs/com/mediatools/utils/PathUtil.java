// Stand-in for the vendor media-tools library's com.mediatools.utils.PathUtil (not served): only
// combine(dir, name), which joins with one separator.
package com.mediatools.utils;

import java.io.File;

public class PathUtil {
    public static String combine(String dir, String name) {
        if (dir == null || dir.isEmpty()) return name;
        return new File(dir, name).getPath();
    }
}
