package com.cyvator.cp.activity

import android.content.Context
import android.content.Intent
import com.gartano.cp.base.BaseFragmentContainerActivity
import com.gartano.cp.webservice.bean.CanBindResult

/**
 * Shows the inviter already bound (the bind info is passed in). The tree has no fragment for it yet.
 */
class YourInviterActivity : BaseFragmentContainerActivity() {

    override fun addFragment(containerId: Int) {
    }

    companion object {

        const val KEY_BIND_INFO = "key_bind_info"

        fun start(context: Context, bindInfo: CanBindResult.BindInfo) {
            val intent = Intent(context, YourInviterActivity::class.java)
            intent.putExtra(KEY_BIND_INFO, bindInfo)
            context.startActivity(intent)
        }
    }
}
