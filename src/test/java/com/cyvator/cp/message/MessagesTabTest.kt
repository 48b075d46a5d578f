package com.cyvator.cp.message

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.log.UserManager
import app.network.CommonParamsInterceptor
import app.network.TokenCookieInterceptor
import com.cyvator.cp.viewmodel.SplashViewModel
import com.gartano.cp.common.util.AppContext
import com.gartano.cp.common.util.PreferenceStore
import com.gartano.cp.standin.BackendStandIn
import com.gartano.cp.webservice.EntityApp
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.qcloud.tuikit.tuiconversation.classicui.page.TUIAttentionConversationFragment
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The messages tab lists the conversations the IM holds, and a new one as it comes. */
@RunWith(RobolectricTestRunner::class)
class MessagesTabTest {

    @Before
    fun startBackend() {
        AppContext.init(RuntimeEnvironment.getApplication())
        BackendStandIn.start(0)
        BackendStandIn.reset()
        EntityApp.createClient {
            addInterceptor(CommonParamsInterceptor())
            addInterceptor(TokenCookieInterceptor())
        }
    }

    @Test
    fun conversationListShowsIncomingConversation() {
        PreferenceStore.putString("key_user_info", """{"token":"t1","uid":"1001","timUid":"tim_1001"}""")
        UserManager.restoreUserInfo()
        SplashViewModel(ApplicationProvider.getApplicationContext<Application>()).loadTimSign()
        waitFor { V2TIMManager.getInstance().loginUser == "tim_1001" }

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, TUIAttentionConversationFragment.newInstance())
            .commitNow()
        V2TIMManager.getInstance().sendC2CCustomMessage(
            """{"custom_type":34,"data":{}}""".toByteArray(), "tim_1001", null
        )
        waitFor { texts(activity.window.decorView).any { it.startsWith("tim_1001") } }
        assertTrue(texts(activity.window.decorView).any { it.startsWith("tim_1001") })
    }

    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
