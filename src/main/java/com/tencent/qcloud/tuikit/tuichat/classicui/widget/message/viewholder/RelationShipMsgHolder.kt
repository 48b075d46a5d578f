/*
 * Renders a relationship-invitation chat message and lets the receiving user accept or reject it.
 * layoutVariableViews fills in the name, description and tag colour, then uses applyStatus to
 * choose which action rows and status text are visible. The accept and reject buttons call
 * confirmUserRelation, which sends confirmRelation through the living API on the IO dispatcher,
 * handles the verification and relogin error codes, and shows a toast on failure. The resend row
 * opens an in-app link for starting a relationship with the other party.
 */
package com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder

import android.graphics.Color
import android.util.Log
import android.view.View
import android.widget.TextView
import api.client.LivingApiModule
import app.log.AppLogger
import app.log.UserManager
import app.session.ErrFlow
import com.gartano.cp.common.util.AppContext
import com.gartano.cp.common.util.Logger2
import com.gartano.cp.common.util.ServerTimeSync
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.api.LivingApi
import com.gartano.cp.webservice.bean.UserInfo
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageContentHolder
import com.tencent.qcloud.tuikit.tuichat.R
import com.tencent.qcloud.tuikit.tuichat.bean.message.RelationshipMessage
import image.ImageLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CancellationException
import app.analytics.IntentNavigator
import app.analytics.StickyLiveDataRegistry
import app.analytics.ToastHelper

class RelationShipMsgHolder(itemView: View) : MessageContentHolder<RelationshipMessage>(itemView) {
    companion object {
        val TAG: String = RelationShipMsgHolder::class.java.simpleName
    }
    /**
     * Each view is looked up the first time it is used. The read of defaultRelationNameColors
     * forces tvRelationName to be looked up as soon as the holder is built.
     */
    val tvRelationName by lazy {
        itemView.findViewById<TextView>(R.id.tv_relation_name)
    }
    val tvRelationDesc by lazy {
        itemView.findViewById<TextView>(R.id.tv_relation_desc)
    }

    val tvRelationActionNo by lazy {
        itemView.findViewById<TextView>(R.id.tv_relation_action_no)
    }

    val tvRelationActionYes by lazy {
        itemView.findViewById<TextView>(R.id.tv_relation_action_yes)
    }

    val llRelationAction by lazy {
        itemView.findViewById<View>(R.id.ll_relation_action)
    }

    val llRelationActionSend by lazy {
        itemView.findViewById<View>(R.id.ll_relation_action_resend)
    }


    val tvRelationActionReSend by lazy {
        itemView.findViewById<TextView>(R.id.tv_relation_action_resend)
    }

    val tvRelationTimeOut by lazy {
        itemView.findViewById<TextView>(R.id.tv_relation_timeout)
    }

    private val livingService: LivingApi = LivingApiModule.getLivingApi()

    // Read when the holder is made, before any bind sets a tag colour.
    private val defaultRelationNameColors = tvRelationName.textColors

    /**
     * Sends the user's answer for task taskid, with status "2" to accept or "3" to reject. status
     * must parse as an Int, or toInt throws before the request is made. Runs inside
     * coroutineScope, so the caller resumes only after the launched request has finished.
     */
    private suspend fun confirmUserRelation(taskid:Int, status:String) {
        coroutineScope {
            launch {
                EntityApp.logger.d("--apiCall--")
                val ret = withContext(Dispatchers.IO) {
                    val res = try {
                        val result = livingService.confirmRelation(taskid.toString(), status.toInt())
                        if(!result.isSuccess) {
                            EntityApp.logErrno(result.errno, result.errmsg)
                        }
                        // A null server time counts as 0, and only positive times are passed to
                        // the clock sync.
                        val time = result.time ?: 0L
                        if (time > 0L) {
                            ServerTimeSync.syncTime(time)
                        }
                        // After cancel(), the enclosing withContext ends with cancellation. The
                        // failure toast below is therefore not shown for this code.
                        if(result.errno == 200021) {
                            // post the user-verified event, then stop this scope
                            withContext(Dispatchers.Main) {
                                EntityApp.logger.d("Login", result.errno)
                                StickyLiveDataRegistry.getStickyLiveData<String>(
                                    "cp_event_user_verified"
                                ).postSticky(
                                    "cp_event_user_verified"
                                )
                            }
                            coroutineContext[Job].toString().let {
                                Log.d("Job", it)
                            }
                            cancel()
                        } else {
                            // rid is read only when data is a UserInfo. For errno 10132, a missing
                            // or empty rid means relogin.
                            val rid = (result.data as? UserInfo)?.rid
                            // relogin needed
                            if (result.errno == 10131
                                || result.errno == 10137
                                || (result.errno == 10132 && rid.isNullOrEmpty())
                            ) {
                                AppLogger.log(
                                    "EntityApp",
                                    "need relogin ${result.errno}, ${result.errmsg}"
                                )
                                ErrFlow.onErrMessage2(result)
                                withContext(Dispatchers.Main) {
                                    val content = result.errmsg
                                    if (!content.isNullOrEmpty()) {
                                        EntityApp.logger.d("showToast content:$content")
                                        ToastHelper.showShortToast(
                                            AppContext.getContext(),
                                            content
                                        )
                                    }
                                }
                                coroutineContext[Job].toString().let {
                                    EntityApp.logger.d("Job", it)
                                }
                                // Cancels the scope in the same way as the verification branch, so
                                // the generic failure toast is skipped after the relogin toast.
                                cancel()
                            }
                        }
                        result
                    } catch (t: Throwable) {
                        // Rethrows cancellation, including the cancel() calls above. Otherwise it
                        // would be turned into an error response and a toast.
                        if (t is CancellationException) throw t
                        EntityApp.logNetError(t)
                        // Returns straight out of withContext, so the errno log line below runs
                        // only for a response the server actually sent.
                        return@withContext EntityApp.ApiException.from(t).toResponse()
                    }
                    EntityApp.logger.d("--apiCall--errno:${res.errno},msg:${res.errmsg}")
                    res
                }
                if (!ret.isSuccess) {
                    // Shown for any failed response that was not cancelled above, including
                    // converted network errors. A null errmsg gives an empty toast text.
                    ToastHelper.showShortToast(itemView.context, ret.errmsg ?: "")
                }
            }
        }
    }


    /**
     * This layout fills the holder's variable content area.
     */
    override fun getVariableLayout(): Int {
        return R.layout.custom_relation_ship_layout
    }

    /**
     * Accepts only "#" followed by exactly six hex digits. For example, "#FF8800" passes, while
     * "#F80", "#80FF8800" and null fail. This keeps the text passed to Color.parseColor in the
     * six-digit form.
     */
    fun isValidColorCode(colorCode: String?): Boolean {
        return colorCode?.matches(Regex("^#[0-9A-Fa-f]{6}$")) == true
    }

    override fun layoutVariableViews(
        message: RelationshipMessage?,
        position: Int
    ) {
        if (message == null)
            return
        tvRelationDesc.text = message.inviteText
        tvRelationName.text = message.relationName
        Logger2.logTag("sdjfkl", message.tagColor, message.tagImg)
        ImageLoader.loadIntoView(tvRelationName, message.tagImg)
        // Holders are reused, so the else branch restores the colours saved at construction.
        // Without it, an earlier message's tag colour would stay on this one.
        if (isValidColorCode(message.tagColor)) {
            tvRelationName.setTextColor(Color.parseColor(message.tagColor))
        } else {
            tvRelationName.setTextColor(defaultRelationNameColors)
        }

        // Any other value, including null, changes no visibility. The views then keep whatever
        // state the last bind left them in.
        when (message.applyStatus) {
            // request
            "1" -> {
                tvRelationTimeOut.visibility = View.GONE

                // sent by me
                if (UserManager.isSameUser(message._sender ?: "")) {
                    tvRelationDesc.text = "等待对方接受中..."
                    llRelationAction.visibility = View.GONE
                    llRelationActionSend.visibility = View.GONE
                } else {
                    llRelationAction.visibility = View.VISIBLE
                    llRelationActionSend.visibility = View.GONE
                }
            }

            // accepted
            "2" -> {
                tvRelationTimeOut.visibility = View.VISIBLE
                // isMeSender chooses between wording for the other party's answer and wording for
                // the current user's answer.
                tvRelationTimeOut.text = if (message.isMeSender) "对方已接受" else "已接受"
                llRelationAction.visibility = View.GONE
                llRelationActionSend.visibility = View.GONE
            }

            // rejected
            "3" -> {
                tvRelationTimeOut.visibility = View.VISIBLE
                tvRelationTimeOut.text = if (message.isMeSender) "对方已拒绝" else "已拒绝"
                llRelationAction.visibility = View.GONE

                // Rejected requests show the resend row. Its label depends on whether the current
                // user sent the original invitation.
                tvRelationActionReSend.text =
                    if (!message.isMeSender) "主动发送邀请" else "再次发送邀请"
                llRelationActionSend.visibility = View.VISIBLE
            }

            // timed out
            "4" -> {
                llRelationAction.visibility = View.GONE
                llRelationActionSend.visibility = View.VISIBLE
                tvRelationTimeOut.visibility = View.VISIBLE
                tvRelationTimeOut.text = if (message.isMeSender) "邀请超时" else "已超时"
                tvRelationActionReSend.text =
                    if (!message.isMeSender) "主动发送邀请" else "再次发送邀请"
            }
        }

        // The listeners are set again on every bind so that they capture the message currently
        // bound. A taskid that is missing or not a number is sent as 0.
        tvRelationActionYes.setOnClickListener {
            GlobalScope.launch(Dispatchers.Default) {
                val taskid = message.taskid?.toIntOrNull() ?: 0
                confirmUserRelation(taskid, "2")
            }
        }
        tvRelationActionNo.setOnClickListener {
            GlobalScope.launch(Dispatchers.Default) {
                val taskid = message.taskid?.toIntOrNull() ?: 0
                confirmUserRelation(taskid, "3")
            }
        }

        // The link targets the other party: the receiver when the current user sent the
        // invitation, otherwise the sender.
        llRelationActionSend.setOnClickListener {
            val content = msgContentFrame.context
            // sent by me
            if (UserManager.isSameUser(message._sender ?: "")) {
                IntentNavigator.openUrl(content, "cp://app.example/goto/makeRelation?targetUid=${message._receiver}")
            } else {
                IntentNavigator.openUrl(content, "cp://app.example/goto/makeRelation?targetUid=${message._sender}")
            }
        }
    }
}
