package com.gartano.cp.common.util

import android.graphics.BitmapFactory
import android.util.Size

object ImageUtil {
    /** Pixel size read from the file's header; null when it is not a decodable image. */
    @JvmStatic
    fun getImageSize(path: String): Size? {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, options)
        if (options.outWidth <= 0 || options.outHeight <= 0) return null
        return Size(options.outWidth, options.outHeight)
    }
}
