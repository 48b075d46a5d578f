package com.cyvator.cp.activity

import android.content.Context
import android.content.Intent
import com.gartano.cp.base.BaseFragmentContainerActivity

/**
 * Log mode. Its fragment (main.setting.LogModeFragment) does not compile yet, so nothing is added until it does.
 */
class LogModeActivity : BaseFragmentContainerActivity() {

    override fun addFragment(containerId: Int) {
    }

    companion object {

        fun start(context: Context) {
            context.startActivity(Intent(context, LogModeActivity::class.java))
        }
    }
}
