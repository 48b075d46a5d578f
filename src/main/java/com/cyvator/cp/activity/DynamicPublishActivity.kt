/*
 * Opens the moment publish page and adds DynamicPublishFragment, tagged by its class name, to the
 * container the base activity provides.
 */
package com.cyvator.cp.activity

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.cyvator.cp.dynamic.publish.DynamicPublishFragment
import com.gartano.cp.base.BaseFragmentContainerActivity

/** The moment publish page (DynamicPublishFragment). */
class DynamicPublishActivity : BaseFragmentContainerActivity() {

    override fun addFragment(containerId: Int) {
        supportFragmentManager.beginTransaction()
            .add(containerId, DynamicPublishFragment.create(), DynamicPublishFragment::class.java.simpleName)
            .commitAllowingStateLoss()
    }

    companion object {
        /**
         * Launched through the caller's ActivityResultLauncher, so the caller receives whatever
         * result the page sets.
         */
        fun start(activity: Activity, launcher: ActivityResultLauncher<Intent>) {
            launcher.launch(Intent(activity, DynamicPublishActivity::class.java))
        }
    }
}
