/*
 * Checks one-tap login against the telephony state. setUp starts and resets BackendStandIn and
 * clears the saved user, so every test begins signed out. loginPage initializes the app with
 * agreement given, then builds LoginActivity. One test gives the SIM a ready state and a number
 * and expects a sign-in and the invite code page. The other test sets no number and expects the
 * SMS login fragment, with the user still signed out.
 */
package com.cyvator.cp.login

import android.app.Application
import android.content.Context
import android.telephony.TelephonyManager
import androidx.test.core.app.ApplicationProvider
import app.log.UserManager
import app.startup.AppInitializer
import com.cyvator.cp.activity.InputInviteCodeActivity
import com.cyvator.cp.activity.LoginActivity
import com.cyvator.cp.fragment.SmsLoginFragment
import com.cyvator.cp.waitFor
import com.gartano.cp.standin.BackendStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** One-tap login signs the SIM's number in; without a number it falls back to the SMS login. */
@RunWith(RobolectricTestRunner::class)
class OneTapLoginTest {

    private val app: Application get() = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        // Resetting the backend and clearing UserManager keep state from an earlier test out of
        // this one.
        BackendStandIn.start(0)
        BackendStandIn.reset()
        UserManager.clearUserInfo()
    }

    private fun loginPage(): LoginActivity {
        // The app is initialized as if the user had agreed, and only after that is the login page
        // built.
        AppInitializer.initIfAgreed(app, true)
        return Robolectric.buildActivity(LoginActivity::class.java).setup().get()
    }

    @Test
    fun simNumberSignsIn() {
        // The one-tap path reads the SIM from this shadowed TelephonyManager. A ready SIM with a
        // line number is the case that signs in.
        shadowOf(app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).apply {
            setSimState(TelephonyManager.SIM_STATE_READY)
            setLine1Number("13700137000")
        }
        loginPage()
        // a first sign-in: the new user is offered the invite code
        val next = waitFor { shadowOf(app).nextStartedActivity }
        assertEquals(InputInviteCodeActivity::class.java.name, next.component?.className)
        assertTrue(UserManager.isLogin)
    }

    @Test
    fun withoutNumberFallsBackToSms() {
        val page = loginPage()
        // Without a number, the page shows SmsLoginFragment in place of a sign-in, so isLogin
        // stays false.
        waitFor { page.supportFragmentManager.fragments.filterIsInstance<SmsLoginFragment>().firstOrNull() }
        assertFalse(UserManager.isLogin)
    }
}
