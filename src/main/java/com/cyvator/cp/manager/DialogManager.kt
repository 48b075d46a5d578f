/*
 * Watches the command stream for room invites and custom links and decides whether each is shown
 * now, queued, or dropped. A custom link opens through IntentNavigator. An invite appears as a
 * Compose overlay tagged "TopInvite", added to the top activity's decor view. Three flags gate
 * display: child mode, the enter-room overlay and the link flag. Queued items are retried by
 * tryShowPending when child mode or the overlay flag turns false, and on activity resume. A queued
 * link always takes priority over a queued invite.
 */
package com.cyvator.cp.manager

import android.app.Activity
import android.net.Uri
import android.view.ViewGroup
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import app.log.AppLogger
import app.log.UserSession
import com.gartano.cp.common.util.AppEnvironment
import com.gartano.cp.finder.FinderEventsManager
import com.obnelin.cp.account.activity.BasePaymentActivity
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity
import com.tencent.qcloud.tuikit.tuichat.classicui.page.TUIC2CChatActivity
import com.cyvator.cp.activity.AtPersonActivity
import com.cyvator.cp.activity.ChildModePwdActivity
import com.cyvator.cp.activity.DynamicPublishActivity
import com.cyvator.cp.activity.EditActivity
import com.cyvator.cp.activity.H5FullScreenActivity
import com.cyvator.cp.activity.TopicActivity
import com.cyvator.cp.activity.UserActivity
import com.cyvator.cp.activity.VideoDetailActivity
import com.cyvator.cp.activity.VoiceSignActivity
import com.cyvator.cp.dialog.InviteToRoomDialog
import com.cyvator.cp.game.GameCardListActivity
import com.cyvator.cp.game.ModifyGameCardActivity
import com.cyvator.cp.message.cmd.CmdMsgEnum
import com.cyvator.cp.message.cmd.CommandFlow
import com.cyvator.cp.message.cmd.CustomLinkEntity
import com.cyvator.cp.message.cmd.InviteMsgEntity
import com.cyvator.cp.message.cmd.filterCmd
import com.cyvator.cp.user.TextSignActivity
import com.cyvator.cp.user.photo.UpdateAlbumPhotoActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.EmptyCoroutineContext
import lifecycle.ActivityStack
import theme.AppScaffold
import app.analytics.IntentNavigator

object DialogManager {
    /**
     * Set while child mode or the enter-room overlay blocks it. showActivityDialog clears it
     * whether or not a URL actually opens.
     */
    private var pendingCustomLink: CustomLinkEntity? = null // 待显示的自定义链接对话框
    /**
     * Set only while child mode is on; a newer invite overwrites it, and a custom link arriving
     * during child mode clears it.
     */
    private var pendingInvite: InviteMsgEntity? = null // 待显示的邀请对话框
    private val _childModeShowState = MutableStateFlow(false)
    /**
     * Public and mutable so outside code can raise and lower it; each change back to false makes
     * the collector in init retry pending items.
     */
    val childModeShowState: MutableStateFlow<Boolean> = _childModeShowState
    private val _enterRoomDialogShown = MutableStateFlow(false)// 进入直播间的对话框
    private val _linkDialogShown = MutableStateFlow(false)// 当前展示的对话框
    /**
     * This object only ever sets it to true, in showActivityDialog; while true, new invites and
     * links are discarded rather than queued, so it keeps blocking until linkDialogShown is reset
     * from outside.
     */
    val linkDialogShown: MutableStateFlow<Boolean> = _linkDialogShown
    /**
     * The context has no dispatcher, so launch runs on Dispatchers.Default; collectors therefore
     * run off the main thread, which is why two methods are synchronized and view insertion
     * switches to Main.
     */
    private val scope = CoroutineScope(EmptyCoroutineContext)
    /**
     * targetUid, roomMode, roomId and source are overwritten by each shown invite and read again
     * for analytics on dismiss and confirm.
     */
    private var targetUid: String = ""
    private var roomMode: String = ""
    private var roomId: String = ""
    private var source: String = ""

    init {
        // 监听children状态变化
        scope.launch {
            // A StateFlow emits its current value on collect and then only distinct changes, so
            // this runs once with false at start and after every true-to-false change.
            _childModeShowState.collect {
                AppLogger.info("DialogManager", "_childModeShowState collect thread:${Thread.currentThread().name}")
                if (!it) {
                    tryShowPending()
                }
            }
        }
        scope.launch {
            _enterRoomDialogShown.collect {
                if (!it) {
                    tryShowPending()
                }
            }
        }
        // 普通邀请监听
        scope.launch {
            // Invites are filtered out entirely when AppEnvironment reports invites disabled.
            CommandFlow.events.filterCmd<InviteMsgEntity>(CmdMsgEnum.AutoInviteCmd)
                .filter { !AppEnvironment.getInstance().isInviteDisabled() }
                .collect { entity ->
                    // 互斥：如果正在显示动态链接，或动态链接正待显示，则必须让位，不能抢占UI
                    if (pendingCustomLink != null || _linkDialogShown.value) return@collect

                    // An invite is queued only for child mode; if isInviteAllowed fails, it is
                    // lost rather than kept.
                    if (_childModeShowState.value) {
                        // 儿童模式弹窗显示时，设为Pending稍后显示
                        pendingInvite = entity
                    } else if (isInviteAllowed()) {
                        showEnterRoomDialog(entity)
                    }
                }
        }

        scope.launch {
            CommandFlow.events.filterCmd<CustomLinkEntity>(CmdMsgEnum.CustomLink)
                .collect { entity ->
                    val topActivity = ActivityStack.topActivityRef()?.get()
                    AppLogger.info("DialogManager", "entity:$entity,topActivity:$topActivity")
                    // Child mode queues the link and discards a queued invite. An open enter-room
                    // overlay queues it without touching the invite. Otherwise it opens only if no
                    // link is shown, a top activity exists and the blocklist allows it; anything
                    // else drops it.
                    if (_childModeShowState.value) {
                        pendingCustomLink = entity
                        pendingInvite = null // 互斥
                    } else if (_enterRoomDialogShown.value) {
                        pendingCustomLink = entity // 延迟
                    } else if (!_linkDialogShown.value && topActivity != null) {
                        if (isCustomLinkAllowed()) {
                            showActivityDialog(entity)
                        }
                    }
                }
        }
    }

    /**
     * Waits one second so the next activity is on top of the stack. Only if that activity is
     * H5FullScreenActivity is the paused activity's overlay removed, reported as "transfer", with
     * view work on Main.
     */
    fun onActivityPaused(activity: Activity) {
        // 仅关闭 ComposeView 对话框(TopInvite),不要关闭普通弹窗(如分享弹窗)
        scope.launch {
            delay(1000)
            val topActivity = ActivityStack.topActivityRef()?.get()
            if (topActivity is H5FullScreenActivity) {
                withContext(Dispatchers.Main) {
                    (activity.window.decorView.findViewWithTag<ComposeView>("TopInvite"))?.let { composeView ->
                        val root = activity.window.decorView as ViewGroup
                        dismissEnterRoomDialog(root, composeView, "transfer")
                    }
                }
            }
        }
    }

    /**
     * Removes the paused activity's overlay immediately, whatever activity is on top, reporting
     * "transfer".
     */
    fun onActivityTransfer(activity: Activity) {
        // 仅关闭 ComposeView 对话框(TopInvite),不要关闭普通弹窗(如分享弹窗)
        (activity.window.decorView.findViewWithTag<ComposeView>("TopInvite"))?.let { composeView ->
            val root = activity.window.decorView as ViewGroup
            dismissEnterRoomDialog(root, composeView, "transfer")
        }
    }

    fun onActivityResumed(activity: Activity) {
        // 在Activity恢复时检查并尝试显示悬而未决的对话框
        tryShowPending()
    }

    /**
     * The let block ends in an if without else, so it yields Unit, not null. The run branch
     * therefore executes only when no link is pending, so a blocked pending link also holds back
     * any pending invite. Items failing the allow checks stay queued for the next trigger.
     */
    @Synchronized
    private fun tryShowPending() {
        //如果进入房间的对话框是显示的,不让任何的对话框显示

        pendingCustomLink?.let { g1 ->
                if (!_childModeShowState.value && !_enterRoomDialogShown.value) {
                    if (isCustomLinkAllowed()) {
                        showActivityDialog(g1)
                    }
                }

        } ?: run {
            pendingInvite?.let { h ->
                if (!_childModeShowState.value) {
                    // The overlay flag is not checked here; showEnterRoomDialog returns early if
                    // the overlay is shown, leaving pendingInvite queued.
                    if (isInviteAllowed()) {
                        showEnterRoomDialog(h)
                    }
                }
            }
        }

    }

    /**
     * A null top activity matches none of these checks and passes. For example, with TopicActivity
     * on top, the result is false.
     */
    private fun isCustomLinkAllowed(): Boolean {
        val topActivity = ActivityStack.topActivityRef()?.get()
        
        // 不能显示的场景：
        // 1. 在IM聊天页面（TUIC2CChatActivity）
        if (topActivity is TUIC2CChatActivity) return false
        if (topActivity is EditActivity) return false
        if (topActivity is TextSignActivity) return false
        if (topActivity is VoiceSignActivity) return false
        if (topActivity is UpdateAlbumPhotoActivity) return false
        if (topActivity is PictureSelectorSupporterActivity) return false
        // 编辑游戏卡片页（含确认选择）：不弹自定义链接对话框
        if (topActivity is GameCardListActivity) return false
        if (topActivity is ModifyGameCardActivity) return false
        if (topActivity is BasePaymentActivity) return false
        if (topActivity is DynamicPublishActivity) return false
        if (topActivity is TopicActivity) return false
        if (topActivity is AtPersonActivity) return false
        if (topActivity is VideoDetailActivity) return false
        if (topActivity is ChildModePwdActivity) return false

        return true
    }

    /**
     * Uses the same activity blocklist as isCustomLinkAllowed, plus a room check. A current room
     * id of null or "" passes that check; any other value, such as "12", rejects the invite before
     * the activity checks.
     */
    private fun isInviteAllowed(): Boolean {
        val topActivity = ActivityStack.topActivityRef()?.get()
        if (!UserSession.currentRoomId().isNullOrEmpty()) {
            return false
        }
        
        // 不能显示的场景：
        // 1. 在IM聊天页面
        if (topActivity is TUIC2CChatActivity) return false

        if (topActivity is EditActivity) return false
        if (topActivity is TextSignActivity) return false
        if (topActivity is VoiceSignActivity) return false
        if (topActivity is UpdateAlbumPhotoActivity) return false
        if (topActivity is PictureSelectorSupporterActivity) return false
        // 编辑游戏卡片页（含确认选择）：不弹邀请对话框
        if (topActivity is GameCardListActivity) return false
        if (topActivity is ModifyGameCardActivity) return false
        if (topActivity is BasePaymentActivity) return false
        if (topActivity is DynamicPublishActivity) return false
        if (topActivity is TopicActivity) return false
        if (topActivity is AtPersonActivity) return false
        if (topActivity is VideoDetailActivity) return false
        if (topActivity is ChildModePwdActivity) return false

        return true
    }

    /**
     * The flag is set and the URL opened only when a top activity exists and link_href is
     * non-empty. Since pending is cleared unconditionally, a missing activity or empty href drops
     * the link.
     */
    private fun showActivityDialog(linkEntity: CustomLinkEntity) {
        val topActivity = ActivityStack.topActivityRef()?.get()
        AppLogger.info("DialogManager", "showActivityDialog linkEntity:$linkEntity,topActivity:$topActivity")
        if (topActivity!=null){
            linkEntity.link_href?.takeIf { it.isNotEmpty() }?.let {
                _linkDialogShown.value = true
                IntentNavigator.openUrl(topActivity,it)
            }
        }
        pendingCustomLink = null
    }

    @Synchronized
    private fun showEnterRoomDialog(inviteMsgEntity: InviteMsgEntity) {
        // Returning here skips the clearing of pendingInvite, so a queued invite survives until
        // the overlay closes.
        if (_enterRoomDialogShown.value) return
        val topActivity = ActivityStack.topActivityRef()?.get()
        AppLogger.info("DialogManager", "showEnterRoomDialog inviteMsgEntity:$inviteMsgEntity,topActivity:$topActivity")
        val uri = Uri.parse(inviteMsgEntity.schema)
        roomId = uri.getQueryParameter("rid")?:""
        source =  uri.getQueryParameter("source")?:""
        inviteMsgEntity.uid.let {
            targetUid = it?:""
        }

        roomMode = inviteMsgEntity.room_mode?:""
        AppLogger.info("DialogManager", "showEnterRoomDialog roomId:$roomId,source:$source,targetUid:$targetUid , roomMode:$roomMode")
        if (topActivity!=null){
            // 动态创建 ComposeView 对话框
            val root = topActivity.window.decorView as ViewGroup

            // The tag is how onActivityPaused and onActivityTransfer find this view with
            // findViewWithTag.
            val composeView = ComposeView(topActivity).apply {
                tag = "TopInvite"
            }
            FinderEventsManager.reportGuidancePopupExposureSimple(targetUid,roomMode)
            composeView.setContent {
                AppScaffold {
                    InviteToRoomDialog(
                        modifier = Modifier
                            .statusBarsPadding()
                            .navigationBarsPadding()
                            .padding(start = 5.dp,end = 5.dp),
                        inviteInfo = inviteMsgEntity,
                        onDismissRequest = {
                            dismissEnterRoomDialog(root, composeView, "leave")
                        },
                        onConfirm = {
                            IntentNavigator.openUrl(composeView.context, "${inviteMsgEntity.schema ?: ""}&uid=${inviteMsgEntity.uid ?: ""}")
                            FinderEventsManager.reportHomeRoomClick("", roomId,source, targetUid,  0, "",roomMode, "")
                            dismissEnterRoomDialog(root, composeView, "transfer")
                        },
                        onAvatarClick = {
                            UserActivity.start(composeView.context, inviteMsgEntity.uid ?: "")
                            dismissEnterRoomDialog(root, composeView, "transfer")
                        }
                    )
                }
            }

            // The flag is raised before the Main-thread addView, so an invite arriving in between
            // hits the early return above.
            _enterRoomDialogShown.value = true
            scope.launch{
                withContext(Dispatchers.Main) {
                    root.addView(composeView)
                }
            }

        }
        // Cleared even when there is no top activity, so such an invite is dropped.
        pendingInvite = null
    }

    /**
     * Lowering the flag first wakes the collector in init, which may open a queued link. The
     * report uses the uid and mode of the most recently shown invite. The Compose callbacks and
     * onActivityPaused reach this on Main; onActivityTransfer runs on its caller's thread.
     */
    fun dismissEnterRoomDialog(root: ViewGroup, composeView: ComposeView,closeType: String) {
        // 关闭逻辑
        _enterRoomDialogShown.value = false
        root.removeView(composeView)
        FinderEventsManager.reportGuidancePopupExposure(targetUid,roomMode,closeType)
    }

}
