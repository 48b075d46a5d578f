/*
 * Hosts the invite code fragment and passes it a skip flag through the intent: start writes the
 * flag and addFragment reads it back, falling back to false whenever the extra is absent.
 */
package com.cyvator.cp.activity

import android.content.Context
import android.content.Intent
import com.cyvator.cp.fragment.InputInviteCodeFragment
import com.gartano.cp.base.BaseFragmentContainerActivity

/**
 * Invite-code entry: hosts [InputInviteCodeFragment]; from the login of a new user it can be skipped.
 */
class InputInviteCodeActivity : BaseFragmentContainerActivity() {

    override fun addFragment(containerId: Int) {
        // commitAllowingStateLoss commits even after the state has been saved, at the cost that
        // this add may not be restored with it.
        supportFragmentManager.beginTransaction()
            .add(containerId, InputInviteCodeFragment.newInstance(intent.getBooleanExtra(KEY_CAN_SKIP, false)))
            .commitAllowingStateLoss()
    }

    companion object {

        private const val KEY_CAN_SKIP = "key_can_skip"

        fun start(context: Context, canSkip: Boolean = false) {
            context.startActivity(Intent(context, InputInviteCodeActivity::class.java).putExtra(KEY_CAN_SKIP, canSkip))
        }
    }
}
