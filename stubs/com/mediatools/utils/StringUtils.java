// Stand-in for the media-tools helpers (com.mediatools.utils), which no public registry serves.
package com.mediatools.utils;

public class StringUtils {
    public static boolean isNotEmpty(String s) {
        return s != null && !s.isEmpty();
    }
}
