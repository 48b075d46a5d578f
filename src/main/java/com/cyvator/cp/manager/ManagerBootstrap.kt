package com.cyvator.cp.manager

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.session.ErrFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import lifecycle.ActivityStack

/**
 * Sets up what the managers in this package rely on: the activity stack they read the top
 * activity from (DialogManager, RegisterRechargeSuitManager), and the resumed and paused
 * activities handed to DialogManager, which then listens for its IM commands, and the sign-out
 * when a call asks for a new login. Runs once per process.
 */
object ManagerBootstrap {
    private var initialized = false

    fun init(application: Application) {
        if (initialized) return
        initialized = true
        application.registerActivityLifecycleCallbacks(ActivityStack)
        application.registerActivityLifecycleCallbacks(DialogManagerCallbacks)
        // The calls hand ErrFlow only the answers that ask for a new login: the user is signed out.
        CoroutineScope(Dispatchers.Main).launch {
            ErrFlow.readOnlyErrorFlow.collect { LoginManager.logout("relogin errno ${it.errNo}") }
        }
    }

    private object DialogManagerCallbacks : Application.ActivityLifecycleCallbacks {
        override fun onActivityResumed(activity: Activity) = DialogManager.onActivityResumed(activity)
        override fun onActivityPaused(activity: Activity) = DialogManager.onActivityPaused(activity)
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }
}
