/*
 * The one-tap result arrives through a callback, so the container stays empty until then; every
 * failure path ends in addSmsLogin, whether it is a code other than 6000, a null token, a null
 * user or the activate error lambda.
 */
package com.cyvator.cp.activity

import android.content.Context
import android.content.Intent
import androidx.activity.viewModels
import com.cyvator.cp.fragment.SmsLoginFragment
import com.cyvator.cp.manager.JVerifyManager
import com.cyvator.cp.manager.LoginManager
import com.cyvator.cp.viewmodel.LoginViewModel
import com.gartano.cp.base.BaseFragmentContainerActivity

/**
 * Signs in with the phone's own number in one tap when the operator offers it (JVerifyManager);
 * otherwise, or when that fails, hosts the SMS login.
 */
class LoginActivity : BaseFragmentContainerActivity() {

    private val loginViewModel: LoginViewModel by viewModels()

    override fun addFragment(containerId: Int) {
        JVerifyManager.loginAuth(this) { code, token, _ ->
            if (code == 6000 && token != null) {
                // The token is exchanged for a user under the "jverify" type; a returned user goes
                // to LoginManager, and no user falls back to the SMS page.
                loginViewModel.activate("", token, "jverify", this,
                    { user -> if (user != null) LoginManager.loginWithUser(user, this) else addSmsLogin(containerId) },
                    { addSmsLogin(containerId) })
            } else {
                addSmsLogin(containerId)
            }
        }
    }

    /**
     * Called from callbacks that may arrive after the state was saved, hence the state-loss
     * commit.
     */
    private fun addSmsLogin(containerId: Int) {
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
