package com.cyvator.cp.message

import com.cyvator.cp.waitUntil
import com.cyvator.cp.startBackendClient
import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.log.UserManager
import com.cyvator.cp.viewmodel.SplashViewModel
import com.gartano.cp.common.util.PreferenceStore
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.qcloud.tuikit.tuiconversation.classicui.page.TUIAttentionConversationFragment
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The messages tab lists the conversations the IM holds, and a new one as it comes. */
@RunWith(RobolectricTestRunner::class)
class MessagesTabTest {

    @Before
    fun startBackend() {
        startBackendClient()
    }

    @Test
    fun conversationListShowsIncomingConversation() {
        PreferenceStore.putString("key_user_info", """{"token":"t1","uid":"1001","timUid":"tim_1001"}""")
        UserManager.restoreUserInfo()
        SplashViewModel(ApplicationProvider.getApplicationContext<Application>()).loadTimSign()
        waitUntil { V2TIMManager.getInstance().loginUser == "tim_1001" }

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, TUIAttentionConversationFragment.newInstance())
            .commitNow()
        V2TIMManager.getInstance().sendC2CCustomMessage(
            """{"custom_type":34,"data":{}}""".toByteArray(), "tim_1001", null
        )
        waitUntil { texts(activity.window.decorView).any { it.startsWith("tim_1001") } }
        assertTrue(texts(activity.window.decorView).any { it.startsWith("tim_1001") })
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
