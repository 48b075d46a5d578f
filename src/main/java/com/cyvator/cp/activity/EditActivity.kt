/*
 * Opens the profile edit page and adds EditFragment to the container the base supplies, tagged
 * with its simple class name so it can be found by tag.
 */
package com.cyvator.cp.activity

import android.content.Context
import android.content.Intent
import com.cyvator.cp.main.me.edit.EditFragment
import com.gartano.cp.base.BaseFragmentContainerActivity

/** The own-profile edit page (main.me.edit.EditFragment). */
class EditActivity : BaseFragmentContainerActivity() {

    override fun addFragment(containerId: Int) {
        supportFragmentManager.beginTransaction().add(containerId, EditFragment(), EditFragment::class.java.simpleName).commitAllowingStateLoss()
    }

    companion object {

        fun start(context: Context) {
            context.startActivity(Intent(context, EditActivity::class.java))
        }
    }
}
