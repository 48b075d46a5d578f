/*
 * Opens the blacklist page: start launches this activity, and addFragment adds a new
 * BlackListFragment to the container that the base activity provides.
 */
package com.cyvator.cp.activity

import android.content.Context
import android.content.Intent
import com.cyvator.cp.main.setting.BlackListFragment
import com.gartano.cp.base.BaseFragmentContainerActivity

/**
 * The blacklist page: hosts [BlackListFragment].
 */
class CpBlackListActivity : BaseFragmentContainerActivity() {

    override fun addFragment(containerId: Int) {
        supportFragmentManager.beginTransaction().add(containerId, BlackListFragment()).commitAllowingStateLoss()
    }

    companion object {

        fun start(context: Context) {
            context.startActivity(Intent(context, CpBlackListActivity::class.java))
        }
    }
}
