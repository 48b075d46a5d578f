/*
 * Checks the path from a stored user record to the message buses: the user is restored, the TIM
 * sign is loaded, and the test waits until the IM manager reports the stored timUid as logged in.
 * After that, custom messages sent through the IM manager should reach the command and group
 * flows. Both collectors start undispatched before any send, so each is already collecting when
 * the messages go out.
 */
package com.cyvator.cp.message

import com.cyvator.cp.waitUntil
import com.cyvator.cp.startBackendClient
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.log.UserManager
import com.cyvator.cp.message.cmd.CmdMsgEnum
import com.cyvator.cp.message.cmd.CommandFlow
import com.cyvator.cp.message.cmd.InviteMsgEntity
import com.cyvator.cp.message.cmd.filterCmd
import com.cyvator.cp.message.group.GroupMessageFlow
import com.cyvator.cp.message.group.GroupMsgEnum
import com.cyvator.cp.message.group.HatGameMsgEntity
import com.cyvator.cp.message.group.filterGroup
import com.cyvator.cp.viewmodel.SplashViewModel
import com.gartano.cp.common.util.PreferenceStore
import com.tencent.imsdk.v2.V2TIMManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** After the TIM sign, the IM login's message listener feeds the cmd and group buses. */
@RunWith(RobolectricTestRunner::class)
class ImBusTest {

    @Before
    fun startBackend() {
        startBackendClient()
    }

    @Test
    fun imMessagesReachTheBuses() {
        // The timUid stored here is the login the wait below looks for, and also the receiver that
        // send addresses.
        PreferenceStore.putString("key_user_info", """{"token":"t1","uid":"1001","timUid":"tim_1001"}""")
        UserManager.restoreUserInfo()
        // Loading the sign is what leads to the IM login; the test only observes its effect
        // through loginUser.
        SplashViewModel(ApplicationProvider.getApplicationContext<Application>()).loadTimSign()
        waitUntil { V2TIMManager.getInstance().loginUser == "tim_1001" }

        // Unconfined resumes each collector on whatever thread emits, so no dispatcher has to be
        // pumped for the deferreds to complete.
        val scope = CoroutineScope(Dispatchers.Unconfined)
        val invite = scope.async(start = CoroutineStart.UNDISPATCHED) {
            CommandFlow.events.filterCmd<InviteMsgEntity>(CmdMsgEnum.AutoInviteCmd).first()
        }
        val hat = scope.async(start = CoroutineStart.UNDISPATCHED) {
            GroupMessageFlow.sharedMessages.filterGroup<HatGameMsgEntity>(GroupMsgEnum.HatGameMsg).first()
        }
        // a command of another type and a message without data are not taken
        send("""{"custom_type":9,"data":{}}""")
        send("""{"custom_type":305}""")
        // This is the one message the invite filter takes; its nickname and timeout are asserted
        // below.
        send("""{"custom_type":305,"data":{"uid":"2002","nickname":"小夏","timeout":10}}""")
        V2TIMManager.getInstance().sendGroupCustomMessage(
            """{"custom_type":22,"data":{"game":"hat","action":"start"}}""".toByteArray(), "room_1", 1, null
        )
        // Polls until both first() calls have returned, so getCompleted below cannot throw.
        waitUntil { invite.isCompleted && hat.isCompleted }

        assertEquals("小夏", invite.getCompleted().nickname)
        assertEquals(10, invite.getCompleted().timeout)
        assertEquals(HatGameMsgEntity.ACTION_START, hat.getCompleted().action)
        // The group payload's data object carries game and action but no nested data field, so the
        // entity's data stays null.
        assertNull(hat.getCompleted().data)
    }

    private fun send(json: String) {
        // The message goes to the test's own timUid, so the listener under test receives what it
        // sends.
        V2TIMManager.getInstance().sendC2CCustomMessage(json.toByteArray(), "tim_1001", null)
    }
}
