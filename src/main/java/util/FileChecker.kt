package util

import java.io.File

object FileChecker {
    /** Whether a file (not a directory) is at the path. */
    fun exists(path: String?): Boolean = !path.isNullOrEmpty() && File(path).isFile
}
