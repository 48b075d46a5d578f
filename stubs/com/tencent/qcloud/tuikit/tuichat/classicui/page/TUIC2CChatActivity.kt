/*
 * Stand-in for TUIKit TUIChat's TUIC2CChatActivity (the TUIKit modules are not served): the one-to-one
 * chat page, opened with the peer's name and app user id; the peer's IM id is their user's tim_uid.
 * A plain page: the peer's card on top (HeaderAdapterWrapper), the conversation's messages from the
 * IM, newest last (read again on each new message of its conversation, and marked read as shown),
 * and a text input that sends through it (a blank text is not sent). Each message
 * is decoded into a bean (onProcessMessage) and drawn by its holder: texts as plain rows, custom ones
 * ({custom_type, data}) by the app's kinds in KINDS, whose type numbers are this stand-in's (TUIKit's
 * registration of them is not in the tree); another kind is the "not supported" row. An avatar or
 * the card opens that user's page, a tap on a room invite its room (JumpManager).
 */
package com.tencent.qcloud.tuikit.tuichat.classicui.page

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.client.LivingApiModule
import app.analytics.ToastHelper
import app.log.UserManager
import com.gartano.cp.webservice.api.LivingApi
import com.gartano.cp.webservice.bean.UserInfo
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.qcloud.tuicore.ServiceInitializer
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageBaseHolder
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageContentHolder
import com.tencent.qcloud.tuikit.timcommon.interfaces.OnItemClickListener
import com.tencent.qcloud.tuikit.tuichat.R
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomCpPrivateMessage
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomTipsMessage
import com.tencent.qcloud.tuikit.tuichat.bean.message.InviteToRoomMessage
import com.tencent.qcloud.tuikit.tuichat.bean.message.RelationShipCardMessage
import com.tencent.qcloud.tuikit.tuichat.bean.message.RelationshipMessage
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.HeaderAdapterWrapper
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder.CustomCpPrivateHolder
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder.CustomTipsHolder
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder.InviteToRoomMessageHolder
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder.RelationInviteCardMessageHolder
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder.RelationShipMsgHolder
import com.tencent.qcloud.tuikit.tuichat.util.JumpManager
import image.ImageLoader
import kotlinx.coroutines.launch
import org.json.JSONObject

class TUIC2CChatActivity : AppCompatActivity() {
    /**
     * The chatId extra is taken as the app's user id, and the IM id comes later from that user's
     * timUid; TUIKit's own chat page reads chatId as the peer's IM id directly.
     */
    private val peerUid by lazy { intent.getStringExtra(CHAT_ID).orEmpty() }
    private var peer: UserInfo? = null
    private var rows: List<Row> = emptyList()
    private val adapter = HeaderAdapterWrapper(MessageAdapter(), null)
    private lateinit var list: RecyclerView
    private lateinit var input: EditText
    private lateinit var send: Button

    private val receiver = object : V2TIMAdvancedMsgListener() {
        override fun onRecvNewMessage(msg: V2TIMMessage) {
            if (peer?.timUid.let { it == msg.sender || it == msg.userID }) load()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val title = TextView(this).apply { text = intent.getStringExtra(CHAT_NAME); setPadding(dp(16), dp(12), dp(16), dp(12)) }
        list = RecyclerView(this).apply { layoutManager = LinearLayoutManager(context); adapter = this@TUIC2CChatActivity.adapter }
        input = EditText(this)
        send = Button(this).apply { text = "发送"; isEnabled = false; setOnClickListener { sendText() } }
        val bar = LinearLayout(this).apply {
            addView(input, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            addView(send)
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(title)
            addView(list, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
            addView(bar)
        })
        V2TIMManager.getMessageManager().addAdvancedMsgListener(receiver)
        lifecycleScope.launch {
            val result = LivingApiModule.livingApi.getUser(LivingApi.GetUserParam(peerUid))
            val user = result.data?.takeIf { result.isSuccess } ?: return@launch
            peer = user
            adapter.setHeaderView(card(user))
            send.isEnabled = true
            load()
        }
    }

    override fun onDestroy() {
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(receiver)
        super.onDestroy()
    }

    /** The peer's card: avatar and name, opening their page. */
    private fun card(user: UserInfo) = LinearLayout(this).apply {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setPadding(dp(16), dp(8), dp(16), dp(8))
        addView(ImageView(context).also { ImageLoader.loadCircle(it, user.avatar) }, LinearLayout.LayoutParams(dp(48), dp(48)))
        addView(TextView(context).apply { text = user.nickname; setPadding(dp(12), 0, 0, 0) })
        setOnClickListener { JumpManager.gotoUserActivity(peerUid) }
    }

    private fun sendText() {
        val text = input.text.toString()
        val to = peer?.timUid
        if (text.isBlank() || to.isNullOrEmpty()) return
        V2TIMManager.getInstance().sendC2CTextMessage(text, to, object : V2TIMValueCallback<V2TIMMessage> {
            override fun onSuccess(t: V2TIMMessage) {
                input.text = null
                load()
            }

            override fun onError(code: Int, desc: String?) = ToastHelper.showShortToast(this@TUIC2CChatActivity, desc.orEmpty())
        })
    }

    /** Reads the conversation from the IM again and shows it, newest last. */
    private fun load() {
        val with = peer?.timUid ?: return
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(with, HISTORY, null, object : V2TIMValueCallback<List<V2TIMMessage>> {
            override fun onSuccess(t: List<V2TIMMessage>) {
                if (isDestroyed) return
                rows = t.reversed().map(::decode)
                V2TIMManager.getMessageManager().markC2CMessageAsRead(with, null)
                adapter.notifyDataSetChanged()
                list.scrollToPosition(adapter.itemCount - 1)
            }

            override fun onError(code: Int, desc: String?) = ToastHelper.showShortToast(this@TUIC2CChatActivity, desc.orEmpty())
        })
    }

    private fun decode(msg: V2TIMMessage): Row {
        val type = if (msg.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
            runCatching { JSONObject(String(msg.customElem.data)).getInt("custom_type") }.getOrNull()
        } else null
        val kind = KINDS.indexOfFirst { it.customType == type }.coerceAtLeast(0)
        val bean = KINDS[kind].bean().apply { setCommonAttribute(msg); onProcessMessage(msg) }
        return Row(kind, bean, msg.isSelf)
    }

    /** A room invite's tap enters its room (the rid of its schema). */
    private val onMessageClick = object : OnItemClickListener {
        override fun onMessageClick(view: View, position: Int, messageBean: TUIMessageBean?) {
            val schema = (messageBean as? InviteToRoomMessage)?.schema ?: return
            Uri.parse(schema).getQueryParameter("rid")?.let { JumpManager.gotoPeldaNexActivity(it) }
        }
    }

    /** A row: the avatar (on the sender's side), then the holder's content. */
    private inner class MessageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = rows.size

        // 0 is the header's type
        override fun getItemViewType(position: Int) = rows[position].kind + 1

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val row = LinearLayout(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                setPadding(dp(12), dp(6), dp(12), dp(6))
                addView(ImageView(context).apply { tag = AVATAR }, LinearLayout.LayoutParams(dp(40), dp(40)))
            }
            return KINDS[viewType - 1].holder(row)
        }

        @Suppress("UNCHECKED_CAST")
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val row = rows[position]
            val item = holder.itemView as LinearLayout
            val avatar = item.findViewWithTag<ImageView>(AVATAR)
            item.removeView(avatar)
            item.addView(avatar, if (row.self) item.childCount else 0)
            avatar.visibility = if (holder is MessageContentHolder<*>) View.VISIBLE else View.GONE
            ImageLoader.loadCircle(avatar, if (row.self) UserManager.avatar else peer?.avatar)
            avatar.setOnClickListener { JumpManager.gotoUserActivity(if (row.self) UserManager.getUid() else peerUid) }
            (holder as MessageBaseHolder<TUIMessageBean>).setOnItemClickListener(onMessageClick)
            holder.layoutViews(row.bean, position)
        }
    }

    private class Row(val kind: Int, val bean: TUIMessageBean, val self: Boolean)

    /** A message kind: its custom_type (none for texts), its bean and its holder. */
    private class Kind(val customType: Int?, val bean: () -> TUIMessageBean, val holder: (View) -> MessageBaseHolder<*>)

    /** A text, or a kind this page does not know: [R.string.no_support_msg]. */
    private class TextMessageBean : TUIMessageBean() {
        override fun onProcessMessage(v2TIMMessage: V2TIMMessage) {
            extra = v2TIMMessage.textElem?.text ?: ServiceInitializer.getAppContext().getString(R.string.no_support_msg)
        }
    }

    private class TextMessageHolder(itemView: View) : MessageContentHolder<TextMessageBean>(itemView) {
        private val text = TextView(itemView.context).also { msgContentFrame.addView(it) }

        override fun getVariableLayout() = 0

        override fun layoutVariableViews(msg: TextMessageBean, position: Int) {
            text.text = msg.extra
        }
    }

    private fun dp(value: Int) = (value * resources.displayMetrics.density).toInt()

    companion object {
        const val CHAT_NAME = "chatName"
        const val CHAT_ID = "chatId"
        // This stub reads only the newest 100 messages of the conversation and never pages further
        // back, unlike TUIKit's chat page, which loads older messages as the list is scrolled up.
        private const val HISTORY = 100
        private const val AVATAR = "avatar"

        private val KINDS = listOf(
            Kind(null, ::TextMessageBean, ::TextMessageHolder),
            Kind(401, ::InviteToRoomMessage, ::InviteToRoomMessageHolder),
            Kind(402, ::RelationshipMessage, ::RelationShipMsgHolder),
            Kind(403, ::RelationShipCardMessage, ::RelationInviteCardMessageHolder),
            Kind(404, ::CustomCpPrivateMessage, ::CustomCpPrivateHolder),
            Kind(405, ::CustomTipsMessage, ::CustomTipsHolder),
        )

        @JvmStatic
        fun launch(context: Context, chatName: String, userId: String) {
            val intent = Intent(context, TUIC2CChatActivity::class.java)
            intent.putExtra(CHAT_NAME, chatName)
            intent.putExtra(CHAT_ID, userId)
            if (context !is android.app.Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
