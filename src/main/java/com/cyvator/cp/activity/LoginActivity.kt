package com.cyvator.cp.activity

import android.content.Context
import android.content.Intent
import com.cyvator.cp.fragment.SmsLoginFragment
import com.gartano.cp.base.BaseFragmentContainerActivity

/**
 * Hosts the SMS login.
 */
class LoginActivity : BaseFragmentContainerActivity() {

    override fun addFragment(containerId: Int) {
        supportFragmentManager.beginTransaction()
            .add(containerId, SmsLoginFragment())
            .commitAllowingStateLoss()
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, LoginActivity::class.java))
        }
    }
}
