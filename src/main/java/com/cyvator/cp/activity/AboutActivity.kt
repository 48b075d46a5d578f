/*
 * Opens the about page: start launches this activity, and the container base calls addFragment
 * with its container id to place a new AboutFragment there.
 */
package com.cyvator.cp.activity

import android.content.Context
import android.content.Intent
import com.cyvator.cp.main.setting.AboutFragment
import com.gartano.cp.base.BaseFragmentContainerActivity

/**
 * About the app: hosts [AboutFragment].
 */
class AboutActivity : BaseFragmentContainerActivity() {

    override fun addFragment(containerId: Int) {
        supportFragmentManager.beginTransaction()
            .add(containerId, AboutFragment())
            .commitAllowingStateLoss()
    }

    companion object {

        fun start(context: Context) {
            context.startActivity(Intent(context, AboutActivity::class.java))
        }
    }
}
