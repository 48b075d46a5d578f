/*
 * The bind info rides the intent under KEY_BIND_INFO, and addFragment hands every extra unchanged
 * to the fragment as its arguments, so the info sits there under the same key.
 */
package com.cyvator.cp.activity

import android.content.Context
import android.content.Intent
import com.cyvator.cp.main.setting.YourInviterFragment
import com.gartano.cp.base.BaseFragmentContainerActivity
import com.gartano.cp.webservice.bean.CanBindResult

/**
 * Shows the inviter already bound (the bind info is passed in): hosts [YourInviterFragment].
 */
class YourInviterActivity : BaseFragmentContainerActivity() {

    override fun addFragment(containerId: Int) {
        // Any other extras the intent carries reach the fragment as well.
        val fragment = YourInviterFragment().apply { arguments = intent.extras }
        supportFragmentManager.beginTransaction().add(containerId, fragment).commitAllowingStateLoss()
    }

    companion object {

        const val KEY_BIND_INFO = "key_bind_info"

        fun start(context: Context, bindInfo: CanBindResult.BindInfo) {
            val intent = Intent(context, YourInviterActivity::class.java)
            // The parameter is non-null, so a null bind info cannot be passed in.
            intent.putExtra(KEY_BIND_INFO, bindInfo)
            context.startActivity(intent)
        }
    }
}
