package com.cyvator.cp.manager

import android.content.Context
import app.log.AppLogger
import app.log.UserManager
import com.google.gson.JsonParser
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSDKConfig
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener
import com.tencent.imsdk.v2.V2TIMUserInfo
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.cyvator.cp.message.cmd.CommandFlow
import com.cyvator.cp.message.group.GroupMessageFlow
import com.cyvator.cp.activity.PeldaNexActivity
import com.cyvator.cp.activity.UserActivity
import com.tencent.qcloud.tuikit.tuichat.classicui.page.TUIC2CChatFragment
import com.tencent.qcloud.tuikit.tuichat.util.JumpManager
import lifecycle.ActivityStack

/**
 * Tencent IM: init with the signed app id, login as the user's TIM uid, and the custom message
 * listener that feeds one-to-one commands to CommandFlow and room group messages to
 * GroupMessageFlow; the chat's jumps (JumpManager) to a user's page or a room.
 */
object TimManager {
    private const val TAG = "TimManager"

    val instance get() = this

    private var sign: String = ""

    /** Group messages this client sent: they show when sent, so the IM's copy is not taken again. */
    private val sentGroupMessages = java.util.Collections.synchronizedSet(HashSet<String>())

    private val msgListener = object : V2TIMSimpleMsgListener() {
        override fun onRecvC2CCustomMessage(msgID: String, sender: V2TIMUserInfo, customData: ByteArray) {
            parse(customData)?.let { CommandFlow.post(it) }
        }

        override fun onRecvGroupCustomMessage(
            msgID: String,
            groupID: String,
            sender: V2TIMGroupMemberInfo,
            customData: ByteArray
        ) {
            if (sentGroupMessages.remove(msgID)) return
            parse(customData)?.let { GroupMessageFlow.onGroupMessage(it) }
        }
    }

    private fun parse(customData: ByteArray) = try {
        JsonParser.parseString(String(customData)).takeIf { it.isJsonObject }?.asJsonObject
    } catch (e: Exception) {
        AppLogger.e(TAG, "custom message is not json", e)
        null
    }

    fun init(context: Context, appId: Int, sign: String) {
        this.sign = sign
        V2TIMManager.getInstance().initSDK(context.applicationContext, appId, V2TIMSDKConfig())
        V2TIMManager.getInstance().addSimpleMsgListener(msgListener)
        JumpManager.listener = ChatJumps
    }

    /** A chat's avatar or card opens the user's page, a room invite the room, over the top page. */
    private object ChatJumps : TUIC2CChatFragment.EnterListener {
        override fun enterUserInfo(uid: String) = UserActivity.start(ActivityStack.topActivityRef()?.get(), uid)

        override fun enterPeldaNex(roomId: String) {
            ActivityStack.topActivityRef()?.get()?.let { PeldaNexActivity.start(it, roomId) }
        }
    }

    fun login(context: Context) {
        val timUid = UserManager.timUid
        V2TIMManager.getInstance().login(timUid, sign, object : V2TIMCallback {
            override fun onSuccess() {
                AppLogger.f(TAG, "login success $timUid")
            }

            override fun onError(code: Int, desc: String?) {
                AppLogger.f(TAG, "login failed $timUid $code $desc")
            }
        })
    }

    /** Joins the room's group, whose custom messages then reach GroupMessageFlow. */
    fun joinGroup(groupId: String?) {
        if (groupId.isNullOrEmpty()) return
        V2TIMManager.getInstance().joinGroup(groupId, "", object : V2TIMCallback {
            override fun onSuccess() {
                AppLogger.f(TAG, "joinGroup $groupId")
            }

            override fun onError(code: Int, desc: String?) {
                AppLogger.f(TAG, "joinGroup $groupId failed $code $desc")
            }
        })
    }

    /** Sends a custom message ({custom_type, data} JSON) to the group; [callback] hears how it ended. */
    fun sendGroupMessage(groupId: String, json: String, callback: (SendMessageType, Int?, String?) -> Unit) {
        val msgId = V2TIMManager.getInstance().sendGroupCustomMessage(json.toByteArray(), groupId, 1, object : V2TIMValueCallback<V2TIMMessage> {
            override fun onSuccess(message: V2TIMMessage) {
                callback(SendMessageType.onSuccess, null, null)
            }

            override fun onError(code: Int, desc: String?) {
                AppLogger.f(TAG, "send to $groupId failed $code $desc")
                callback(SendMessageType.onError, code, desc)
            }
        })
        msgId?.let { sentGroupMessages.add(it) }
    }

    fun quitGroup(groupId: String?) {
        if (groupId.isNullOrEmpty()) return
        V2TIMManager.getInstance().quitGroup(groupId, object : V2TIMCallback {
            override fun onSuccess() {
                AppLogger.f(TAG, "quitGroup $groupId")
            }

            override fun onError(code: Int, desc: String?) {
                AppLogger.f(TAG, "quitGroup $groupId failed $code $desc")
            }
        })
    }
}
