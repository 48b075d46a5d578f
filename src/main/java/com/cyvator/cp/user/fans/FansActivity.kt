package com.cyvator.cp.user.fans

import android.content.Context
import android.content.Intent
import com.gartano.cp.base.BaseFragmentContainerActivity

/** A user's fans list. The tree holds no fragment for this page, so it adds none. */
class FansActivity : BaseFragmentContainerActivity() {

    override fun addFragment(containerId: Int) {
    }

    companion object {

        fun start(uid: String, context: Context) {
            val intent = Intent(context, FansActivity::class.java)
            intent.putExtra("key_uid", uid)
            context.startActivity(intent)
        }
    }
}
