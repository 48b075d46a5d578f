package com.cyvator.cp

import android.app.Application
import app.startup.AppInitializer
import app.startup.PrivacyAgreement
import com.gartano.cp.common.util.AppContext

/**
 * The application: holds the context for AppContext, then starts the app's services once the
 * privacy agreement has been accepted.
 */
class CpApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        AppContext.init(this)
        // Before consent nothing starts here; the splash calls initIfAgreed once the user agrees.
        val agreed = PrivacyAgreement.isPrivacyAgreed
        if (agreed) AppInitializer.initIfAgreed(this, agreed)
    }
}
