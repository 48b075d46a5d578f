/*
 * Opens one user's fans list. start puts the uid in the intent under "key_uid", and addFragment
 * reads it back to build the list fragment in fans mode.
 */
package com.cyvator.cp.user.fans

import android.content.Context
import android.content.Intent
import com.cyvator.cp.user.focus.FocusListFragment
import com.gartano.cp.base.BaseFragmentContainerActivity

/** A user's fans list: hosts [FocusListFragment] in its fans mode. */
class FansActivity : BaseFragmentContainerActivity() {

    override fun addFragment(containerId: Int) {
        // A missing uid extra becomes an empty string, not null.
        val fragment = FocusListFragment.newInstance(intent.getStringExtra("key_uid").orEmpty(), FocusListFragment.MODE_FANS)
        supportFragmentManager.beginTransaction().add(containerId, fragment).commitAllowingStateLoss()
    }

    companion object {

        fun start(uid: String, context: Context) {
            val intent = Intent(context, FansActivity::class.java)
            intent.putExtra("key_uid", uid)
            context.startActivity(intent)
        }
    }
}
