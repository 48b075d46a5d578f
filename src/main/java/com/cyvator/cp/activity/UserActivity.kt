package com.cyvator.cp.activity

import android.content.Context
import android.content.Intent
import com.gartano.cp.base.BaseFragmentContainerActivity
import com.cyvator.cp.main.user.UserInfoFragment

/** A user's profile page: hosts [UserInfoFragment] for the uid it is started with. */
class UserActivity : BaseFragmentContainerActivity() {

    override fun addFragment(containerId: Int) {
        supportFragmentManager.beginTransaction()
            .add(containerId, UserInfoFragment.newInstance(uid), UserInfoFragment::class.java.simpleName)
            .commitAllowingStateLoss()
    }

    /** Empty when the activity is started without the extra. */
    private val uid by lazy { intent.getStringExtra(KEY_UID) ?: "" }

    companion object {

        const val KEY_UID = "key_uid"

        fun start(context: Context?, uid: String?) {
            context ?: return
            val intent = Intent(context, UserActivity::class.java)
            intent.putExtra(KEY_UID, uid)
            context.startActivity(intent)
        }
    }
}
