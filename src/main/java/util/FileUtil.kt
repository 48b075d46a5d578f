package util

import java.io.File

object FileUtil {
    /** The part of the file name after the last dot, or "" when there is none. */
    @JvmStatic
    fun getExtension(file: File): String = file.name.substringAfterLast('.', "")
}
