/*
 * Computes a file's MD5 as lower-case hex by streaming its bytes through a digest.
 */
package com.gartano.cp.common.util

import java.io.File
import java.security.MessageDigest

object EncryptUtil {
    /** Lower-case hex MD5 of the file's bytes, read in chunks. */
    @JvmStatic
    fun encryptMD5(file: File): String {
        val digest = MessageDigest.getInstance("MD5")
        file.inputStream().use { input ->
            val buffer = ByteArray(8192)
            while (true) {
                val read = input.read(buffer)
                if (read < 0) break
                digest.update(buffer, 0, read)
            }
        }
        // %02x pads each byte to two digits (0x0a gives "0a"), so the result is always 32
        // characters.
        return digest.digest().joinToString("") { "%02x".format(it) }
    }
}
