/*
 * Tests the invite code page that a new user's login leads to. openFromLogin logs in a user marked
 * new through LoginManager, takes the intent that login started, builds InputInviteCodeActivity
 * from it and binds the view of its one InputInviteCodeFragment. bindsCode enters user 2002's
 * code, confirms the dialog that names the inviter, waits for MainActivity and then asks the
 * backend whether binding is still possible. skips taps the negative button and expects
 * MainActivity straight away.
 */
package com.cyvator.cp.login

import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import api.client.LivingApiModule
import com.cyvator.cp.activity.InputInviteCodeActivity
import com.cyvator.cp.activity.LoginActivity
import com.cyvator.cp.activity.MainActivity
import com.cyvator.cp.databinding.FragmentInviteCodeInputBinding
import com.cyvator.cp.fragment.InputInviteCodeFragment
import com.cyvator.cp.manager.LoginManager
import com.cyvator.cp.startSignedIn
import com.cyvator.cp.waitFor
import com.gartano.cp.common.util.GsonUtils
import com.gartano.cp.webservice.api.LivingApi
import com.gartano.cp.webservice.bean.UserInfo
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A new user's login leads to the invite code: a known code is bound after its inviter is confirmed; the page can be skipped. */
@RunWith(RobolectricTestRunner::class)
class InviteCodeTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Each read of nextStartedActivity on this shadow takes one recorded intent off the queue, so
     * a read consumes the intent it returns.
     */
    private val app get() = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>())

    @Before
    fun setUp() {
        // The tests run as uid 1001, the same uid as the user that openFromLogin logs in.
        startSignedIn("1001")
        // the inviter, a user the server knows
        runBlocking { LivingApiModule.livingApi.getUser(LivingApi.GetUserParam("2002")) }
    }

    private fun openFromLogin(): FragmentInviteCodeInputBinding {
        // is_new set to true is what sends this login to the invite code page; the uid and token
        // match the signed-in user.
        val newUser = GsonUtils.fromJson<UserInfo>("""{"uid":"1001","token":"t1","is_new":true}""", UserInfo::class.java)!!
        LoginManager.loginWithUser(newUser, Robolectric.buildActivity(LoginActivity::class.java).setup().get())
        // This is the first activity the login started, and the assertion below checks that it is
        // the invite page.
        val intent: Intent = app.nextStartedActivity
        assertEquals(InputInviteCodeActivity::class.java.name, intent.component?.className)
        val activity = Robolectric.buildActivity(InputInviteCodeActivity::class.java, intent).setup().get()
        // single() fails if the activity holds zero or several such fragments; view!! needs
        // setup() to have created the fragment's view.
        return activity.supportFragmentManager.fragments.filterIsInstance<InputInviteCodeFragment>().single().view!!
            .let { FragmentInviteCodeInputBinding.bind(it) }
    }

    @Test
    fun bindsCode() {
        val page = openFromLogin()
        page.etInviteCode.setText("2002")
        page.checkBox.isChecked = true
        page.positiveButton.performClick()
        // waitFor polls until the lambda gives a non-null value; the dialog can only name user
        // 2002 because setUp fetched that user first.
        waitFor { compose.onAllNodes(androidx.compose.ui.test.hasText("您的邀请人为：用户2002", substring = true)).fetchSemanticsNodes().firstOrNull() }
        compose.onNodeWithText("确定").performClick()
        // Takes started intents off the queue until one is MainActivity, skipping any others; when
        // the queue is empty the sequence ends and waitFor tries again.
        waitFor { generateSequence { app.nextStartedActivity }.firstOrNull { it.component?.className == MainActivity::class.java.name } }
        val canBind = runBlocking { LivingApiModule.livingApi.canBind() }.data!!
        // Once the code is bound, canBind is false and bindInfo holds the inviter's uid.
        assertFalse(canBind.canBind)
        assertEquals("2002", canBind.bindInfo?.uid)
    }

    @Test
    fun skips() {
        openFromLogin().negativeButton.performClick()
        // Skipping starts MainActivity as the very next activity, with no dialog in between.
        assertEquals(MainActivity::class.java.name, app.nextStartedActivity.component?.className)
    }
}
