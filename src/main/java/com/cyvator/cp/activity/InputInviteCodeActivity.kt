package com.cyvator.cp.activity

import android.content.Context
import android.content.Intent
import com.gartano.cp.base.BaseFragmentContainerActivity

/**
 * Invite-code entry. Its fragment (fragment.InputInviteCodeFragment) does not compile yet, so nothing is added until it does.
 */
class InputInviteCodeActivity : BaseFragmentContainerActivity() {

    override fun addFragment(containerId: Int) {
    }

    companion object {

        fun start(context: Context) {
            context.startActivity(Intent(context, InputInviteCodeActivity::class.java))
        }
    }
}
