package util

import java.io.File
import java.io.FileInputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * The log directory's files for upload.
 */
object LogFiles {
    /** Deletes the given files (paths); missing ones are skipped. */
    fun clear(fileNames: Array<String>?) {
        fileNames?.forEach { File(it).delete() }
    }

    /**
     * Zips every file of [logDir] (sub-directories excluded) into [zipName] next to it, plus a
     * "phone.txt" entry with [extraPhoneMap] one "key=value" per line when given. Returns the zip's
     * path.
     */
    fun zip(logDir: String, zipName: String, extraPhoneMap: Map<*, *>?): String {
        val dir = File(logDir)
        val zipFile = File(dir.parentFile ?: dir, zipName)
        ZipOutputStream(zipFile.outputStream()).use { out ->
            dir.listFiles()?.filter { it.isFile }?.forEach { file ->
                out.putNextEntry(ZipEntry(file.name))
                FileInputStream(file).use { it.copyTo(out) }
                out.closeEntry()
            }
            if (extraPhoneMap != null) {
                out.putNextEntry(ZipEntry("phone.txt"))
                val text = extraPhoneMap.entries.joinToString("\n") { "${it.key}=${it.value}" }
                out.write(text.toByteArray())
                out.closeEntry()
            }
        }
        return zipFile.absolutePath
    }
}
