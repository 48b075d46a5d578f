package com.cyvator.cp.manager

import android.app.Application
import lifecycle.ActivityStack

/**
 * Sets up what the managers in this package rely on: the activity stack they read the top
 * activity from (DialogManager, RegisterRechargeSuitManager). Runs once per process.
 */
object ManagerBootstrap {
    private var initialized = false

    fun init(application: Application) {
        if (initialized) return
        initialized = true
        application.registerActivityLifecycleCallbacks(ActivityStack)
    }
}
