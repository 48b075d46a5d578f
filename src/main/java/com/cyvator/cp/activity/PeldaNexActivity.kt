package com.cyvator.cp.activity

import android.content.Context
import android.content.Intent
import com.cyvator.cp.peldanex.PeldaNexFragment
import com.cyvator.cp.peldanex.PeldaNexViewModel
import com.gartano.cp.base.BaseFragmentContainerActivity
import com.gartano.cp.peldanex.PeldaNexBaseInfo

/**
 * The live room's screen: hosts PeldaNexFragment. The intent extras become the room view model's
 * saved state, so the model reads the room (or only its id) from them.
 */
class PeldaNexActivity : BaseFragmentContainerActivity() {

    override fun addFragment(containerId: Int) {
        supportFragmentManager.beginTransaction()
            .add(containerId, PeldaNexFragment(), PeldaNexFragment::class.java.simpleName)
            .commitAllowingStateLoss()
    }

    companion object {

        fun start(context: Context, baseInfo: PeldaNexBaseInfo) {
            val intent = Intent(context, PeldaNexActivity::class.java)
            intent.putExtra(PeldaNexViewModel.KEY_ROOM, baseInfo)
            context.startActivity(intent)
        }

        /** Only the id is known: the room model loads the rest (portal room) on entry. */
        fun start(context: Context, roomId: String) {
            val intent = Intent(context, PeldaNexActivity::class.java)
            intent.putExtra(PeldaNexViewModel.KEY_ROOM_ID, roomId)
            context.startActivity(intent)
        }
    }
}
