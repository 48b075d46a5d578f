/*
 * Starts AppAuthServerStandIn and switches authentication on through CloudControlManager's config.
 * It checks that authInvokeCheck leaves the status at AUTH_OK, then sends apiAuth, which the
 * server refuses. The refusal must reach onFailed with its code and message and move authStatus to
 * AUTH_FAILED.
 */
package com.qihoo.livecloud.authentication

import android.os.Looper
import com.qihoo.livecloud.network.AppAuthServerStandIn
import com.qihoo.livecloud.tools.CloudControlManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** With authentication switched on by cloud control, a refused app-auth request fails the player's auth. */
@RunWith(RobolectricTestRunner::class)
class QHVCAppAuthTest {

    @Test
    fun refusedAuthFailsTheAuthStatus() {
        AppAuthServerStandIn.start()
        // enable_authenticate set to 1 turns on the authentication checked below.
        CloudControlManager.getInstance().setConfigJson("{\"enable_authenticate\":1,\"authenticate_delay\":600}")
        val auth = QHVCAppAuth()
        auth.setContext(RuntimeEnvironment.getApplication())
        auth.authInvokeCheck()
        assertEquals(QHVCAppAuth.StatusCode.AUTH_OK, auth.authStatus)

        var answer: String? = null
        // Either callback fills answer, so the wait loop ends on success or failure alike.
        auth.apiAuth("app-1", "token", 1_700_000_000L, 42, object : QHVCAppAuth.ResultCallback<String> {
            override fun onSuccess(res: String?) { answer = "granted" }
            override fun onFailed(errCode: Int, errMessage: String?) { answer = "$errCode $errMessage" }
        })
        val end = System.currentTimeMillis() + 30_000
        while (answer == null && System.currentTimeMillis() < end) {
            // idleFor advances the looper clock 10 ms at a time so delayed posts run; after 30 s
            // answer stays null and the assertion fails.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(5)
        }
        assertEquals("${AppAuthServerStandIn.ERRNO_REFUSED} appid not authorized", answer)
        assertEquals(QHVCAppAuth.StatusCode.AUTH_FAILED, auth.authStatus)
    }
}
