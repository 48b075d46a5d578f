package com.cyvator.cp

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.log.UserManager
import com.cyvator.cp.activity.LoginActivity
import com.cyvator.cp.activity.MainActivity
import com.cyvator.cp.activity.SplashActivity
import com.gartano.cp.baseui.widget.VerificationCodeInputView
import com.gartano.cp.standin.BackendStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** After the consent: phone number, SMS code, signed in, main screen. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {

    @get:Rule
    val compose = createAndroidComposeRule<SplashActivity>()

    private val app get() = shadowOf(ApplicationProvider.getApplicationContext<CpApplication>())

    @Before
    fun startBackend() {
        BackendStandIn.start(0)
        BackendStandIn.reset()
    }

    @Test
    fun smsLoginStoresTheUserAndOpensMain() {
        compose.onNodeWithText("同意").performClick()
        compose.waitForIdle()
        val toLogin = app.nextStartedActivity
        assertEquals(LoginActivity::class.java.name, toLogin.component?.className)

        val login = Robolectric.buildActivity(LoginActivity::class.java, toLogin).setup().get()
        val root = login.window.decorView
        first<AppCompatEditText>(root)!!.setText("13800138000")
        first<AppCompatButton>(root)!!.performClick()
        val codeView = waitFor { first<VerificationCodeInputView>(login.window.decorView) }
        first<EditText>(codeView)!!.setText("123456")
        waitFor { app.nextStartedActivity?.takeIf { it.component?.className == MainActivity::class.java.name } }
        assertTrue(UserManager.isLogin)
    }

    private fun <T : Any> waitFor(find: () -> T?): T {
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            find()?.let { return it }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return find() ?: throw AssertionError("not reached in 10 s")
    }

    private inline fun <reified T : View> first(view: View): T? = views(view).filterIsInstance<T>().firstOrNull()

    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()
}
