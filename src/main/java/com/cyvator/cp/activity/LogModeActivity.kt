/*
 * Opens the log mode screen from any context and adds its fragment once into the container it is
 * given.
 */
package com.cyvator.cp.activity

import android.content.Context
import android.content.Intent
import com.cyvator.cp.main.setting.LogModeFragment
import com.gartano.cp.base.BaseFragmentContainerActivity

/**
 * Log mode (main.setting.LogModeFragment).
 */
class LogModeActivity : BaseFragmentContainerActivity() {

    override fun addFragment(containerId: Int) {
        // Tagged with the fragment's simple class name, so it can be found by that tag later.
        supportFragmentManager.beginTransaction().add(containerId, LogModeFragment(), LogModeFragment::class.java.simpleName).commitAllowingStateLoss()
    }

    companion object {

        fun start(context: Context) {
            context.startActivity(Intent(context, LogModeActivity::class.java))
        }
    }
}
