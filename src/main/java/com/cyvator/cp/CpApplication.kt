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
        // A first initIfAgreed with agreed=false would make the splash's call after consent a
        // no-op, so before consent the splash makes the first call.
        val agreed = PrivacyAgreement.isPrivacyAgreed
        if (agreed) AppInitializer.initIfAgreed(this, agreed)
    }
}
