package com.cyvator.cp.activity

import android.content.Context
import android.content.Intent
import com.cyvator.cp.gift.wall.GiftWallSeriesFragment
import com.gartano.cp.base.BaseFragmentContainerActivity

/**
 * A user's gift wall (the profile's gift-wall bar): hosts [GiftWallSeriesFragment] for the uid and
 * avatar it is started with (the page shows no name, and the bar knows no avatar frame).
 */
class GiftWallSeriesActivity : BaseFragmentContainerActivity() {

    override fun addFragment(containerId: Int) {
        val fragment = GiftWallSeriesFragment.newInstance(
            intent.getStringExtra(KEY_UID) ?: "",
            intent.getStringExtra(KEY_AVATAR),
            null
        )
        supportFragmentManager.beginTransaction()
            .add(containerId, fragment, GiftWallSeriesFragment::class.java.simpleName)
            .commitAllowingStateLoss()
    }

    companion object {
        const val KEY_UID = "key_uid"
        const val KEY_AVATAR = "key_avatar"

        fun start(context: Context, uid: String, nickname: String?, avatar: String?) {
            val intent = Intent(context, GiftWallSeriesActivity::class.java)
            intent.putExtra(KEY_UID, uid)
            intent.putExtra(KEY_AVATAR, avatar)
            context.startActivity(intent)
        }
    }
}
