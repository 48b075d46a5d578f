/*
 * Initializes VLog on the first call that has a non-null context. After that, each non-null call
 * only replaces the stored appContext, and a null context is ignored.
 */
package apm

import android.content.Context
import com.apm.insight.log.VLog

object LogInitializer {
    private var initialized = false
    private var appContext: Context? = null
    @JvmStatic
    fun init(context: Context?) {
        if (context == null) return
        appContext = context
        if (initialized) return
        VLog.init(context, 100)
        initialized = true
    }
}
