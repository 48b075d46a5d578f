package com.cyvator.cp

import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.log.UserManager
import app.network.CommonParamsInterceptor
import app.network.TokenCookieInterceptor
import app.startup.AppInitializer
import com.gartano.cp.common.util.AppContext
import com.gartano.cp.common.util.GsonUtils
import com.gartano.cp.manager.SavedUserInfo
import com.gartano.cp.common.util.PreferenceStore
import com.gartano.cp.room.callAs
import com.gartano.cp.standin.BackendStandIn
import com.gartano.cp.webservice.EntityApp
import org.robolectric.RuntimeEnvironment

/**
 * Starts the backend stand-in afresh and the app's HTTP client with its own interceptors, in the
 * order AppInitializer adds them, without the app's other services.
 */
fun startBackendClient() {
    AppContext.init(RuntimeEnvironment.getApplication())
    BackendStandIn.start(0)
    BackendStandIn.reset()
    EntityApp.createClient {
        addInterceptor(CommonParamsInterceptor())
        addInterceptor(TokenCookieInterceptor())
    }
}

/** The session token that the backend stand-in's fast login issues to [uid]. */
fun issuedToken(uid: String): String = callAs(uid, "api/user/fastLogin")!!.asJsonObject["token"].asString

/** Starts the backend stand-in afresh and the app's services for a signed-in user [uid]. */
fun startSignedIn(uid: String = "1001") {
    BackendStandIn.start(0)
    BackendStandIn.reset()
    val saved = SavedUserInfo(token = "t1", uid = uid, nickname = "用户$uid", level = 1, levelIcon = "", voiceSignature = "", voiceSignatureDuration = 0)
    PreferenceStore.putString("key_user_info", GsonUtils.toJson(saved))
    UserManager.restoreUserInfo()
    AppInitializer.initIfAgreed(ApplicationProvider.getApplicationContext(), true)
}

/** The view on any window whose text is [text]. */
fun viewWithText(text: String): View? {
    return windowRoots().flatMap { allViews(it) }.firstOrNull { (it as? android.widget.TextView)?.text?.toString() == text }
}
