/*
 * Opens the auto-invite message editor: start launches this activity, and addFragment adds a new
 * AutoInviteEditFragment to the container the base activity supplies.
 */
package com.cyvator.cp.activity

import android.content.Context
import android.content.Intent
import com.cyvator.cp.fragment.AutoInviteEditFragment
import com.gartano.cp.base.BaseFragmentContainerActivity

/**
 * Auto-invite message editor: hosts [AutoInviteEditFragment].
 */
class AutoInviteEditActivity : BaseFragmentContainerActivity() {

    override fun addFragment(containerId: Int) {
        supportFragmentManager.beginTransaction()
            .add(containerId, AutoInviteEditFragment())
            .commitAllowingStateLoss()
    }

    companion object {

        fun start(context: Context) {
            context.startActivity(Intent(context, AutoInviteEditActivity::class.java))
        }
    }
}
