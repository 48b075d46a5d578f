/*
 * The room id, uid and permission flags come in through the arguments, which the factory below
 * turns into the view model. The view model starts loading in onCreate, and the Compose screen
 * collects its uiState. Taps call view model methods, and their answers come back on actionResults
 * or on the block, unblock and report observables, which are collected against the view lifecycle
 * and shown as toasts. Closing and @ go through the host found as parent fragment or activity.
 */
package com.cyvator.cp.main.user

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.analytics.ClipboardHelper
import app.analytics.IntentNavigator
import app.analytics.ToastHelper
import app.analytics.UrlConfig
import app.log.UserManager
import com.cyvator.cp.activity.GiftWallSeriesActivity
import com.cyvator.cp.activity.UserActivity
import com.cyvator.cp.user.relationship.SelectFriendActivity
import com.cyvator.cp.user.relationship.showGiftRelationshipDialog
import com.gartano.cp.common.util.FragmentUtils
import com.gartano.cp.webservice.viewmodel.SimpleObservable
import com.tencent.qcloud.tuikit.tuichat.classicui.page.TUIC2CChatActivity
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.ReportAddView
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.SelectReasonListener
import kotlinx.coroutines.launch
import listener.PageActionListener
import popup.AppPopup
import theme.AppScaffold

/**
 * A room user's card, inside [RoomMiniCardDialog]: follow, chat, @, the card's "举报/拉黑" menu
 * (report with a reason, block or unblock and, for the room's managers, kick out and mute) and
 * for them invite to a seat. The backend's answer to each is shown as a toast.
 */
class RoomMiniCardFragment : Fragment() {

    /**
     * requireArguments throws if the fragment was built without arguments, so it must be created
     * through newInstance.
     */
    private val args by lazy { requireArguments() }
    /**
     * The !! throws when the key is absent; newInstance always puts both roomId and uid.
     */
    private val roomId by lazy { args.getString(KEY_ROOM_ID)!! }
    private val uid by lazy { args.getString(KEY_UID)!! }

    private val viewModel: RoomMiniCardViewModel by viewModels()

    /**
     * Overriding the default factory lets `by viewModels()` build the view model with constructor
     * arguments; the invite flag is read only here.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = FragmentUtils.createViewModelFactory(this, RoomMiniCardViewModel::class.java) {
            RoomMiniCardViewModel(roomId, uid, args.getBoolean(KEY_HAS_INVITE))
        }

    /**
     * The parent fragment is tried first, then the activity; if neither implements
     * PageActionListener, host is null and @ and close do nothing.
     */
    private val host: PageActionListener?
        get() = parentFragment as? PageActionListener ?: activity as? PageActionListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onCreate runs again when the fragment is recreated, and the retained view model then
        // loads again.
        viewModel.load()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                // uiState starts as null until the view model combines its first values, which is
                // why every read below goes through ?.
                val uiState by viewModel.uiState.collectAsState()
                AppScaffold {
                    // Chat falls back to the uid as the title while the name is unloaded; the gift
                    // wall uses `user.let`, not `?.let`, so it opens even before the user loads,
                    // with a null name and avatar.
                    RoomCompereManagerScreen(
                        uiState = uiState,
                        memberList = uiState?.relationsState,
                        giftWallState = uiState?.giftWallState,
                        onMoreClick = ::showActions,
                        onCloseClick = ::close,
                        onFocusClick = { viewModel.follow() },
                        onIMClick = { TUIC2CChatActivity.launch(requireContext(), uiState?.userMiniCardState?.user?.name ?: uid, uid) },
                        onInviteLinkClick = { viewModel.inviteToSeat() },
                        onAvatarClick = { UserActivity.start(requireContext(), uid) },
                        onAtClick = { host?.onUserSelected(uid); close() },
                        showBadge = false,
                        onSimpleInfoClick = { ClipboardHelper.copyText(requireContext(), "id", uid) },
                        onGiftWallClick = { uiState?.userMiniCardState?.user.let { GiftWallSeriesActivity.start(requireContext(), uid, it?.name, it?.avatar) } },
                        onMemberListClick = ::openRelationships,
                        onRelationshipClick = ::openRelationship,
                        onDismissRequest = ::close,
                        modifier = Modifier,
                    )
                }
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection is tied to the view lifecycle; the shared flow replays nothing, so
            // results emitted while no view is collecting are not shown.
            viewModel.actionResults.collect { result ->
                val (success, errmsg, done) = when (result) {
                    is ActionResult.AddFollowResult -> Triple(result.success, result.errmsg, "关注成功")
                    is ActionResult.LinkInviteResult -> Triple(result.success, result.errmsg, "已邀请上麦")
                    is ActionResult.KickResult -> Triple(result.success, result.errmsg, "已踢出房间")
                    is ActionResult.BanTalkResult -> Triple(result.success, result.errmsg, "已禁言")
                }
                // The when has no else branch, so it compiles only while these four cases cover
                // every ActionResult; a failure with no message shows an empty toast.
                ToastHelper.showShortToast(requireContext(), if (success) done else errmsg ?: "")
            }
        }
        // A successful block flips blocked, so the next menu offers unblock instead, and the other
        // way round.
        toastAnswers(viewModel.blockResult, "拉黑成功") { viewModel.blocked.value = true }
        toastAnswers(viewModel.unblockResult, "取消拉黑成功") { viewModel.blocked.value = false }
        toastAnswers(viewModel.reportResult, "举报成功") {}
    }

    private fun toastAnswers(observable: SimpleObservable<Unit>, done: String, then: () -> Unit) {
        // Success toasts the fixed text and then runs the extra step; failure toasts the backend's
        // errmsg, or an empty string.
        observable.success.observe(viewLifecycleOwner, Observer<Unit?> { ToastHelper.showShortToast(requireContext(), done); then() })
        observable.failure.observe(viewLifecycleOwner) { ToastHelper.showShortToast(requireContext(), it.errmsg ?: "") }
    }

    /** The reasons to pick from; the one confirmed is reported. */
    private fun report() {
        // ReportAddView calls result with the chosen reason, and that reason is sent as the
        // report.
        val reasons = ReportAddView(requireContext())
        reasons.mListener = object : SelectReasonListener {
            override fun result(reason: String) {
                viewModel.report(reason)
            }
        }
        // The popup dims the page behind it with a shadow background.
        AppPopup.PopupBuilder(requireContext()).hasShadowBg(true).asCustom(reasons).show()
    }

    /** The card's menu: report, block (unblock a blocked user), and kick out and mute for those the room lets manage. */
    private fun showActions() {
        // Each entry pairs a label with its action, so the dialog's index picks the matching
        // action.
        val actions = buildList {
            add("举报" to ::report)
            // blocked is read when the menu opens, so the label follows the latest block or
            // unblock answer.
            add(if (viewModel.blocked.value) "取消拉黑" to { viewModel.unblock() } else "拉黑" to { viewModel.block() })
            // The kick and mute entries depend only on the flags given at creation, not on
            // anything loaded.
            if (args.getBoolean(KEY_HAS_KICK)) add("踢出房间" to { viewModel.kickOut() })
            if (args.getBoolean(KEY_HAS_BAN_TALK)) add("禁言" to { viewModel.mute() })
        }
        // Labels are mapped from the same list, so `which` indexes the same pair that was shown.
        AlertDialog.Builder(requireContext())
            .setItems(actions.map { it.first }.toTypedArray()) { _, which -> actions[which].second() }
            .show()
    }

    /** As on the user page: a cell with an action opens the relationship page; an empty one the friend picker (own card) or the gift relationship dialog. */
    private fun openRelationship(index: Int) {
        // getOrNull treats an index out of range, or relations not yet loaded, like a cell with no
        // action.
        if (viewModel.uiState.value?.relationsState?.getOrNull(index)?.action.isNullOrEmpty()) {
            // On the signed-in user's own card the friend picker opens; on anyone else's the gift
            // relationship dialog opens for that uid.
            if (uid == UserManager.uid) SelectFriendActivity.start(requireActivity()) else showGiftRelationshipDialog(requireActivity(), uid)
        } else openRelationships()
    }

    /**
     * Every "%s" in the configured URL is replaced with the card's uid.
     */
    private fun openRelationships() = IntentNavigator.openH5FullScreen(requireContext(), UrlConfig.getRelationshipUrl().replace("%s", uid))

    private fun close() {
        // The host removes the fragment; the card does not remove itself.
        host?.removeFragment(this)
    }

    companion object {
        /**
         * The keys are private, so only newInstance writes this bundle.
         */
        private const val KEY_ROOM_ID = "key_room_id"
        private const val KEY_UID = "key_uid"
        private const val KEY_HAS_INVITE = "key_has_invite"
        private const val KEY_HAS_KICK = "key_has_kick"
        private const val KEY_HAS_BAN_TALK = "key_has_ban_talk"

        fun newInstance(roomId: String, uid: String, hasInvite: Boolean, hasKick: Boolean, hasBanTalk: Boolean) =
            RoomMiniCardFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_ROOM_ID, roomId)
                    putString(KEY_UID, uid)
                    putBoolean(KEY_HAS_INVITE, hasInvite)
                    putBoolean(KEY_HAS_KICK, hasKick)
                    putBoolean(KEY_HAS_BAN_TALK, hasBanTalk)
                }
            }
    }
}
