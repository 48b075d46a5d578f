package com.cyvator.cp.manager

import com.gartano.cp.common.util.AppContext

/** The app's local file cache (its cache directory). */
object LocalCacheManager {

    /** Deletes everything in the cache directory. */
    fun clearCache() {
        AppContext.context.cacheDir.listFiles()?.forEach { it.deleteRecursively() }
    }
}
