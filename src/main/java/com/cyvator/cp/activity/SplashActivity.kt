package com.cyvator.cp.activity

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import app.log.UserManager
import app.splash.SplashPrivacyDialog
import app.startup.AppInitializer
import app.startup.PrivacyAgreement

/**
 * The launcher: asks for the privacy agreement on first start, then opens the main screen for a
 * stored user, or the login screen.
 */
class SplashActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (PrivacyAgreement.isPrivacyAgreed) {
            openNext()
            return
        }
        setContent {
            SplashPrivacyDialog(
                context = this,
                onAgree = {
                    PrivacyAgreement.agreePrivacy()
                    AppInitializer.initIfAgreed(application, true)
                    openNext()
                },
                onDisAgree = { finish() },
            )
        }
    }

    private fun openNext() {
        if (UserManager.restoreUserInfo()) {
            MainActivity.start(this, false)
        } else {
            LoginActivity.start(this)
        }
        finish()
    }
}
