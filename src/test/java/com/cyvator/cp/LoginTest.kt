/*
 * Runs sign-in from the consent screen against BackendStandIn and checks UserManager and the
 * activities started. consentToLogin taps the consent on the Compose splash and returns the
 * LoginActivity intent. codeInput builds LoginActivity from that intent, types the phone and taps
 * the first button until the code view appears. signIn then types the code BackendStandIn last
 * issued for that phone and returns the next activity's intent, skipping the invite-code page when
 * it comes first. The tests cover the IM login, one uid per phone, a wrong code and an expired
 * session.
 */
package com.cyvator.cp

import com.gartano.cp.webservice.repository.LivingRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.log.UserManager
import com.cyvator.cp.activity.InputInviteCodeActivity
import com.cyvator.cp.activity.LoginActivity
import com.cyvator.cp.activity.MainActivity
import com.cyvator.cp.activity.SplashActivity
import com.cyvator.cp.manager.LoginManager
import com.gartano.cp.baseui.widget.VerificationCodeInputView
import com.gartano.cp.standin.BackendStandIn
import com.tencent.imsdk.v2.V2TIMManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import res.ToastView

/** After the consent: phone number, the SMS code the backend sent, signed in, main screen, IM signed in. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {

    @get:Rule
    val compose = createAndroidComposeRule<SplashActivity>()

    /**
     * Read afresh on each use; its nextStartedActivity hands out started intents one at a time, in
     * the order they were started.
     */
    private val app get() = shadowOf(ApplicationProvider.getApplicationContext<CpApplication>())

    @Before
    fun startBackend() {
        // reset and clearUserInfo run before every test, so no session or stored user from an
        // earlier test carries over and consent leads to the login page.
        BackendStandIn.start(0)
        BackendStandIn.reset()
        UserManager.clearUserInfo()
    }

    @Test
    fun smsLoginStoresTheUserAndOpensMain() {
        val toMain = signIn(consentToLogin(), "13800138000")
        assertTrue(UserManager.isLogin)

        // the main screen signs the user in to IM with the sign the backend gives
        Robolectric.buildActivity(MainActivity::class.java, toMain).setup()
        // waitFor pumps the main looper until loginUser is non-empty; the exact value, tim_
        // followed by the uid, is checked only after that.
        waitFor { V2TIMManager.getInstance().loginUser?.takeIf { it.isNotEmpty() } }
        assertEquals("tim_" + UserManager.uid, V2TIMManager.getInstance().loginUser)
    }

    @Test
    fun twoPhonesAreTwoUsers() {
        signIn(consentToLogin(), "13800138000")
        val first = UserManager.uid
        LoginManager.logout("switch")
        signIn(started(LoginActivity::class.java), "13900139000")
        assertNotEquals(first, UserManager.uid)
        LoginManager.logout("back")
        // Signing in again with the first phone must give back the same uid, which shows that uids
        // are tied to the phone and not made anew at each sign-in.
        signIn(started(LoginActivity::class.java), "13800138000")
        assertEquals(first, UserManager.uid)
    }

    @Test
    fun wrongCodeIsRefusedAndShown() {
        val codeView = codeInput(consentToLogin(), "13800138000")
        // Each digit of the real code is raised by one modulo 10, so every digit differs from the
        // real one; for example 1239 becomes 2340.
        val wrong = BackendStandIn.lastCode("13800138000")!!.map { '0' + (it - '0' + 1) % 10 }.joinToString("")
        first<EditText>(codeView)!!.setText(wrong)
        waitFor { ShadowToast.getLatestToast() }
        assertTrue(ShadowToast.showedCustomToast("验证码错误或已过期", ToastView.message))
        assertFalse(UserManager.isLogin)
        // A null next activity means the wrong code started no other page.
        assertNull(app.nextStartedActivity)
    }

    @Test
    fun expiredSessionSignsOutToLogin() {
        signIn(consentToLogin(), "13800138000")
        BackendStandIn.expireSession(UserManager.uid!!)
        // the backend answers the expired session's call "log in again"
        CoroutineScope(Dispatchers.IO).launch { LivingRepository.follow("20001") }
        started(LoginActivity::class.java)
        assertFalse(UserManager.isLogin)
    }

    private fun consentToLogin(): Intent {
        compose.onNodeWithText("同意").performClick()
        compose.waitForIdle()
        val toLogin = app.nextStartedActivity
        assertEquals(LoginActivity::class.java.name, toLogin.component?.className)
        return toLogin
    }

    /** Phone number in, code requested: the code page, with the code the backend sent. */
    private fun codeInput(toLogin: Intent, phone: String): View {
        val login = Robolectric.buildActivity(LoginActivity::class.java, toLogin).setup().get()
        first<AppCompatEditText>(login.window.decorView)!!.setText(phone)
        first<AppCompatButton>(login.window.decorView)!!.performClick()
        return waitFor { first<VerificationCodeInputView>(login.window.decorView) }
    }

    /** Signs the phone in with the code the backend sent it; the intent to the main screen. */
    private fun signIn(toLogin: Intent, phone: String): Intent {
        val codeView = codeInput(toLogin, phone)
        first<EditText>(codeView)!!.setText(BackendStandIn.lastCode(phone))
        // Intents naming LoginActivity are taken off the queue but not accepted, so the first
        // other activity started after the code is entered is returned.
        val next = waitFor { app.nextStartedActivity?.takeIf { it.component?.className != LoginActivity::class.java.name } }
        if (next.component?.className != InputInviteCodeActivity::class.java.name) return next
        // a phone's first sign-in offers the invite code first: skipped, it goes on to the main screen
        Robolectric.buildActivity(InputInviteCodeActivity::class.java, next).setup().get().findViewById<View>(R.id.negative_button).performClick()
        return started(MainActivity::class.java)
    }

    /**
     * Every started intent that names another class is taken off the queue while waiting, so those
     * intents are gone for later reads.
     */
    private fun started(activity: Class<*>): Intent =
        waitFor { app.nextStartedActivity?.takeIf { it.component?.className == activity.name } }

    /**
     * allViews walks depth first, so the first view of type T in layout order is returned, or null
     * when there is none.
     */
    private inline fun <reified T : View> first(view: View): T? = allViews(view).filterIsInstance<T>().firstOrNull()
}
