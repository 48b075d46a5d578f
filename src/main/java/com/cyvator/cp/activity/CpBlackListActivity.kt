package com.cyvator.cp.activity

import android.content.Context
import android.content.Intent
import com.gartano.cp.base.BaseFragmentContainerActivity

/**
 * The blacklist page. The tree has no fragment for it yet.
 */
class CpBlackListActivity : BaseFragmentContainerActivity() {

    override fun addFragment(containerId: Int) {
    }

    companion object {

        fun start(context: Context) {
            context.startActivity(Intent(context, CpBlackListActivity::class.java))
        }
    }
}
