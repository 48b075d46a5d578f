package com.gartano.cp.common.util

import android.app.Application
import android.content.Context

/**
 * The process-wide Application. The Application calls [init] first thing in onCreate; every getter
 * throws until then.
 */
object AppContext {
    private var application: Application? = null

    @JvmStatic
    fun init(app: Application) {
        application = app
    }

    @JvmStatic
    fun getApplication(): Application =
        application ?: throw IllegalStateException("AppContext.init(application) has not run")

    @JvmStatic
    fun getContext(): Context = getApplication()

    @JvmStatic
    fun get(): Context = getApplication()

    fun context(): Context = getApplication()

    val context: Context
        @JvmName("contextValue") get() = getApplication()
}
