package com.cyvator.cp.activity

import android.content.Context
import android.content.Intent
import com.gartano.cp.base.BaseFragmentContainerActivity

/** The own-profile edit page. The tree holds no fragment for it (only its pieces in main.me.edit), so it adds none. */
class EditActivity : BaseFragmentContainerActivity() {

    override fun addFragment(containerId: Int) {
    }

    companion object {

        fun start(context: Context) {
            context.startActivity(Intent(context, EditActivity::class.java))
        }
    }
}
