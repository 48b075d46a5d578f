package com.cyvator.cp.user.focus

import android.content.Context
import android.content.Intent
import com.gartano.cp.base.BaseFragmentContainerActivity

/** A user's follows (type 1) or likes (type 2) list. The tree holds no fragment for this page, so it adds none. */
class FocusActivity : BaseFragmentContainerActivity() {

    override fun addFragment(containerId: Int) {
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
