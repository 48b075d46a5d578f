package com.cyvator.cp.activity

import android.content.Context
import android.content.Intent
import com.gartano.cp.base.BaseFragmentContainerActivity

/**
 * Auto-invite message editor. Its fragment (fragment.AutoInviteEditFragment) does not compile yet, so nothing is added until it does.
 */
class AutoInviteEditActivity : BaseFragmentContainerActivity() {

    override fun addFragment(containerId: Int) {
    }

    companion object {

        fun start(context: Context) {
            context.startActivity(Intent(context, AutoInviteEditActivity::class.java))
        }
    }
}
