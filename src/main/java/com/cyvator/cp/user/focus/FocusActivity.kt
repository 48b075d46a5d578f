/*
 * Opens one user's follows or friends list. start stores the uid and the list type as extras, and
 * addFragment passes both to the list fragment.
 */
package com.cyvator.cp.user.focus

import android.content.Context
import android.content.Intent
import com.gartano.cp.base.BaseFragmentContainerActivity

/** A user's follows (type 1) or friends (type 2) list: hosts [FocusListFragment]. */
class FocusActivity : BaseFragmentContainerActivity() {

    override fun addFragment(containerId: Int) {
        // Without a "key_type" extra the list falls back to type 1, the follows list. A missing
        // uid becomes an empty string.
        val fragment = FocusListFragment.newInstance(intent.getStringExtra("key_uid").orEmpty(), intent.getIntExtra("key_type", 1))
        supportFragmentManager.beginTransaction().add(containerId, fragment).commitAllowingStateLoss()
    }

    companion object {

        fun start(uid: String, type: Int, context: Context) {
            val intent = Intent(context, FocusActivity::class.java)
            intent.putExtra("key_uid", uid)
            intent.putExtra("key_type", type)
            context.startActivity(intent)
        }
    }
}
