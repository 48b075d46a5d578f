package lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/**
 * The app's live activities, in creation order, held weakly. Registered on the Application by
 * ManagerBootstrap; the top is the activity most recently resumed (or created, before any resume).
 */
object ActivityStack : Application.ActivityLifecycleCallbacks {
    private val stack = ArrayList<WeakReference<Activity>>()

    /** The top activity, or null when none is alive. */
    @JvmStatic
    @Synchronized
    fun topActivityRef(): WeakReference<Activity>? {
        stack.removeAll { it.get() == null }
        return stack.lastOrNull()
    }

    @Synchronized
    private fun moveToTop(activity: Activity) {
        stack.removeAll { it.get() == null || it.get() === activity }
        stack.add(WeakReference(activity))
    }

    @Synchronized
    private fun remove(activity: Activity) {
        stack.removeAll { it.get() == null || it.get() === activity }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        moveToTop(activity)
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
        moveToTop(activity)
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        remove(activity)
    }
}
