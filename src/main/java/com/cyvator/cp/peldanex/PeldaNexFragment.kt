package com.cyvator.cp.peldanex

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.doOnLayout
import androidx.core.view.updateLayoutParams
import androidx.core.view.WindowInsetsCompat
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import android.view.inputmethod.InputMethodManager
import androidx.activity.OnBackPressedCallback
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.analytics.ToastHelper
import androidx.lifecycle.repeatOnLifecycle
import app.event.EventFlow
import app.gift.overlay.GiftWrapper
import app.log.UserSession
import com.cyvator.cp.entrance.EntranceEffectFragment
import com.gartano.cp.gift.fragment.GiftEffectFragment
import com.gartano.cp.room.seat.RoomSeatFragment
import com.gartano.cp.room.top.RoomTopFragment
import com.cyvator.cp.databinding.FragmentPeldaNexBinding
import com.elnoro.app.room.chat.RoomChatFragment
import com.gartano.cp.gift.fragment.GiftPanelFragment
import com.gartano.cp.gift.viewmodel.GiftRoomInfoData
import com.gartano.cp.peldanex.PeldaNexBaseInfo
import com.gartano.cp.room.activity.RoomActivityFragment
import com.gartano.cp.room.bottom.RoomBottomFragment
import com.gartano.cp.room.control.RoomControlFragment
import com.gartano.cp.room.notice.RoomNoticeFragment
import com.gartano.cp.webservice.bean.GiftUser
import com.gartano.cp.webservice.bean.RoomRichText
import com.gartano.cp.webservice.bean.SimpleResponseResult
import com.tencent.qcloud.tuikit.timcommon.util.SoftKeyBoardUtil
import host.CompereHost
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import mount.MountWrapper
import androidx.core.view.isVisible
import com.cyvator.cp.R
import com.cyvator.cp.message.cmd.linkInviteFlow
import com.cyvator.cp.sud.CpGameViewModel
import com.cyvator.cp.sud.GameStateCallback
import com.gartano.cp.room.seat.PkProgressFragment
import dialog.ImageDialog
import androidx.lifecycle.ViewModelProvider
import com.cyvator.cp.expression.ExpressionListFragment
import com.cyvator.cp.expression.ExpressionListViewModel
import com.gartano.cp.webservice.bean.ExpressionEntity
import peldanex.dialogs.DialogScreen
import peldanex.dialogs.ExitView
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import app.analytics.IntentNavigator
import com.gartano.cp.cpblindbox.CpBlindBoxScreen
import com.gartano.cp.cpblindbox.CpBlindBoxViewModel

/**
 * The live room's screen, hosted by PeldaNexActivity. Its model lives in the activity's store, so
 * it is built from the activity's intent (ActivityViewModelStoreProvider, ActivityExtrasProvider,
 * ActivityFactoryProvider). It hosts the room's panels in its containers and is the bottom bar's
 * host (CompereHost): the chat input, the gift panel.
 */
class PeldaNexFragment(
    /** The room's panels (managers, user card) and its answers to them. */
    val panels: RoomPanelHost = RoomPanelHost(),
) : Fragment(), CompereHost, roomhost.CompereHost, ExpressionListFragment.OnEmoteClickListener, callback.CompereHost by panels,
    callback.PageActionListener by panels, listener.CompereHost by panels, listener.PageActionListener by panels,
    compere.CompereHost by panels, m5.CompereHost by panels, RoomControlFragment.Host by panels, GiftEffectFragment.BigGiftListener {

    val viewModel: PeldaNexViewModel by createViewModelLazy(
        PeldaNexViewModel::class,
        ActivityViewModelStoreProvider(this),
        ActivityExtrasProvider(null, this),
        ActivityFactoryProvider(this)
    )

    private var _binding: FragmentPeldaNexBinding? = null

    /** Valid between onCreateView and onDestroyView. */
    val binding: FragmentPeldaNexBinding
        get() = _binding!!

    val roomInfo: PeldaNexBaseInfo
        get() = viewModel.roomInfo

    /** Whether the chat input is open. */
    val isInputVisible: Boolean
        get() = _binding?.roomCommentContainer?.visibility == View.VISIBLE

    /** Backs that asked for the exit panel, each showing a new one (a dismissed one stays hidden); 0 once a choice is made. */
    private var exitAsked by mutableStateOf(0)

    private var minimised = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentPeldaNexBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            PeldaNexFragmentInlinedCollectFlow(Lifecycle.State.STARTED, viewModel.backgroundState(), BackgroundStateCollector(this@PeldaNexFragment))
        }
        hostPanels()
        binding.roomCommentSend.setOnClickListener { sendComment() }
        binding.roomDialogView.setContent {
            DialogScreen(viewModel)
            if (exitAsked > 0) key(exitAsked) {
                ExitView(onExit = { exitAsked = 0; viewModel.onExitRoom() }, onMini = { exitAsked = 0; minimise() })
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val panel = childFragmentManager.findFragmentByTag(TAG_GIFT_PANEL) ?: childFragmentManager.findFragmentByTag(TAG_EXPRESSIONS)
                    ?: childFragmentManager.findFragmentById(R.id.roomPanelContainer)
                when {
                    isInputVisible -> closeComment()
                    panel != null -> childFragmentManager.beginTransaction().remove(panel).commitAllowingStateLoss()
                    else -> exitAsked++
                }
            }
        })
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.promptFlow().collect(ToastEmitter(this@PeldaNexFragment))
        }
        // A request's outcome shows as a toast (the dialogs show the other events).
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.events.collect { events ->
                events.filterIsInstance<SimpleResultEvent>().forEach { event ->
                    val text = if (event.result.success) event.result.successmsg else event.result.errmsg
                    if (text.isNotEmpty()) ToastHelper.showShortToast(requireContext(), text)
                    viewModel.onEventHandled(event)
                }
            }
        }
        // Pages of the app ask for the gift panel through the app's events.
        viewLifecycleOwner.lifecycleScope.launch {
            EventFilterFlow(EventFlow.flow).collect(OpenGiftEventCollector(this@PeldaNexFragment))
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.closeFlow().collect { close ->
                close?.toast?.takeIf { it.isNotEmpty() }?.let { ToastHelper.showShortToast(requireContext(), it) }
                requireActivity().finish()
            }
        }
        // The comment input sits above the keyboard while it is up (HeightCollector), and closes with it.
        val root = binding.root
        viewLifecycleOwner.lifecycleScope.launch {
            callbackFlow {
                ViewCompat.setOnApplyWindowInsetsListener(root) { _, insets -> trySend(insets.getInsets(WindowInsetsCompat.Type.ime()).bottom); insets }
                awaitClose { ViewCompat.setOnApplyWindowInsetsListener(root, null) }
            }.distinctUntilChanged().filter { isInputVisible }.collect { keyboard ->
                if (keyboard > 0) HeightCollector(this@PeldaNexFragment).emit(keyboard + commentRowHeight()) else closeComment()
            }
        }
        hostBlindBox()
        viewModel.enterRoom()
        panels.attach(this)
    }

    /** The room's panels in their containers; after a restore the restored ones are configured again. */
    private fun hostPanels() {
        val top = child(binding.roomTopContainer) { RoomTopFragment.newInstance(roomInfo) }
        val seats = child(binding.roomSeatContainer) { RoomSeatFragment.newInstance(roomInfo, viewModel.currentUserId) }
        val chat = child(binding.roomChatContainer) { RoomChatFragment() }
        val bottom = child(binding.roomBottomContainer) { RoomBottomFragment.newInstance(roomInfo.showWan, roomInfo.mode) }
        val notice = child(binding.roomNoticeContainer) { RoomNoticeFragment.newInstance() }
        val activity = child(binding.roomActivityContainer) { RoomActivityFragment.newInstance(roomInfo) }
        val entrance = child(binding.entranceEffectContainer) { EntranceEffectFragment.newInstance() }
        val giftEffect = child(binding.giftEffectContainer) { GiftEffectFragment.newInstance() }
        val pkContainer = binding.root.findViewById<View>(R.id.pkProgressContainer)
        // the seats draw their 357 × 304 area at the container's width, so its height follows the width
        binding.roomSeatContainer.doOnLayout { it.updateLayoutParams { height = it.width * 304 / 357 } }
        val pk = child(pkContainer) { PkProgressFragment.newInstance(roomInfo.roomId) }
        val transaction = childFragmentManager.beginTransaction()
        listOf(
            binding.roomTopContainer to top, binding.roomSeatContainer to seats, binding.roomChatContainer to chat,
            binding.roomBottomContainer to bottom, binding.roomNoticeContainer to notice, binding.roomActivityContainer to activity,
            binding.entranceEffectContainer to entrance, binding.giftEffectContainer to giftEffect, pkContainer to pk,
        ).forEach { (container, panel) ->
            if (!panel.isAdded) transaction.add(container.id, panel, TAG_PREFIX + container.id)
        }
        transaction.commitNow()
        top.configRoomTopFragment(viewModel)
        feedSeats(seats)
        chat.config(viewLifecycleOwner, viewModel)
        bottom.configRoomBottomFragment(viewModel)
        notice.observeNotices()
        entrance.configEntranceEffectFragment(viewModel, MountWrapper(binding.bigGiftView))
        giftEffect.configGiftEffectFragment(viewModel, GiftWrapper(this, binding.bigGiftView, viewModel.giftHide()))
        // The gift banners run below the top bar, which keeps the room's title and ID in view.
        binding.roomTopContainer.addOnLayoutChangeListener { top, _, _, _, _, _, _, _, _ -> binding.giftEffectContainer.translationY = top.bottom.toFloat() }
        pk.config(viewModel, roomInfo.roomId)
        hostRoomGames(pkContainer)
    }

    /**
     * The room's games and invitations: the PK (its bar while one runs, its events), the Sud game
     * (SudStateCollector) and the owner's invitations to a seat (LinkInviteCallback).
     */
    private fun hostRoomGames(pkContainer: View) {
        val scope = viewLifecycleOwner.lifecycleScope
        scope.launch { viewModel.buffStateFlow().collect { pkContainer.isVisible = it != null } }
        scope.launch { viewModel.pkEventFlow().collect(PkStateCollector(this@PeldaNexFragment)) }
        scope.launch { viewModel.sudGameFlow().collect(SudStateCollector(this@PeldaNexFragment)) }
        scope.launch {
            linkInviteFlow.collect { entity ->
                ImageDialog(requireContext()).apply {
                    setImage(entity.avatar)
                    setMessage("邀请你上麦")
                    setConfirmText("接受")
                    setCancelText("拒绝")
                    setListener(LinkInviteCallback(entity, this@PeldaNexFragment))
                }.show()
            }
        }
    }

    private val blindBoxViewModel: CpBlindBoxViewModel by viewModels()

    /** The CP blind box the room's activity commands announce; a tap opens its schema. */
    private fun hostBlindBox() {
        binding.root.findViewById<ComposeView>(R.id.roomBlindBoxView).setContent {
            val box by blindBoxViewModel.uiState.collectAsState()
            CpBlindBoxScreen(box) { IntentNavigator.openUrl(requireContext(), blindBoxViewModel.schema) }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            ActivityFlowLambda(this@PeldaNexFragment)().collect { blindBoxViewModel.updateFromBox(it.blind_box) }
        }
    }

    /** The room's Sud game while it runs one. */
    var sudGame: CpGameViewModel? = null
        private set

    val sudViewTracker = SudViewTracker()

    /** A Sud game gets its game model; its start and end set the room's game state. */
    fun applySudMode(isSudGame: Boolean) {
        if (!isSudGame || sudGame != null) return
        sudGame = CpGameViewModel(viewLifecycleOwner).apply {
            setCallback(object : GameStateCallback {
                override fun onStarted() { viewModel.gameStartedFlow.value = true }
                override fun onStopped() { viewModel.gameStartedFlow.value = false }
            })
        }
    }

    /** The game's view takes the seats' place. */
    fun updateRoomLayout(isSudGame: Boolean) {
        binding.roomSeatContainer.isVisible = !isSudGame
    }

    /** Ends the game (GameStartCheckLambda) and lets its model go. */
    fun resetSudGame() {
        val game = sudGame ?: return
        viewLifecycleOwner.lifecycleScope.launch {
            GameStartCheckLambda(viewModel.gameStartedFlow, this@PeldaNexFragment).run()
            if (sudGame === game) sudGame = null
        }
    }

    /** The seats follow the room's sync (layout, users, the hat game's decorations and scores, the mute) and the emotions sent. */
    private fun feedSeats(seats: RoomSeatFragment) {
        val model = viewModel
        // The emotions shown on seats, by uid, until they end or their sender leaves the seat.
        val emotionJobs = Ref.ObjectRef<HashMap<String, Job?>?>()
        val feeds = listOf<suspend CoroutineScope.() -> Unit>(
            { RoomSeatObserverLambda(model, seats, UserSession.KEY_LAYOUT_MODE).run() },
            { RoomSeatChatFlowCollector(model, emotionJobs, seats)(this) },
            { RoomSeatUserSeatWatcher(model, emotionJobs)(this) },
            { SeatStateCombineCollector(model, seats).run() },
            { SeatEventCollectLambda(model, seats).run() },
            { HatBombFlowLambda(model, seats).run() },
            { model.hatScoreFlow().collect(seats::onSeatScores) },
            { RoomSeatFlagObserver(model, seats)(this) },
            { RoomSeatCollectLambda(model, seats).collectBuffState() },
            { model.pkEventFlow().collect(PkStateCollector(seats)) },
        )
        feeds.forEach { feed ->
            seats.lifecycleScope.launch { seats.repeatOnLifecycle(Lifecycle.State.STARTED) { feed() } }
        }
    }

    private inline fun <reified T : Fragment> child(container: View, create: () -> T): T =
        childFragmentManager.findFragmentByTag(TAG_PREFIX + container.id) as? T ?: create()

    /** Opens the gift panel ("gift", "date_play"), at the given category and gift if any, the room's receivers fed to it ([selectUid] picked). */
    fun reportEvent(name: String, categoryId: String? = null, itemId: String? = null, from: String? = null, isPackage: Boolean = false, selectUid: String? = null) {
        val data = GiftRoomInfoData(
            ownerId = roomInfo.owner,
            scene = if (name == "date_play") name else "cp_gift",
            roomId = roomInfo.roomId,
            hasBackpack = true,
            selectBackpack = isPackage,
            selectCategoryId = categoryId,
            selectItemId = itemId,
            fromSource = from,
            roomMode = roomInfo.roomMode,
            selectUid = selectUid,
        )
        childFragmentManager.beginTransaction()
            .replace(binding.giftPanelContainer.id, GiftPanelFragment.newInstance(data).also { it.configGiftPanelFragment(viewModel) }, TAG_GIFT_PANEL)
            .commitAllowingStateLoss()
    }

    private fun sendComment() {
        val text = binding.roomCommentInput.text.toString().trim()
        if (text.isEmpty()) return
        viewModel.sendText(text)
        binding.roomCommentInput.setText("")
        closeComment()
    }

    private fun closeComment() {
        SoftKeyBoardUtil.hideKeyBoard(requireActivity().window)
        binding.roomCommentContainer.visibility = View.GONE
        binding.roomCommentContainer.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
    }

    // The input row's own height: its taller view within the container's padding.
    private fun commentRowHeight() = binding.roomCommentContainer.run { paddingTop + paddingBottom } +
        maxOf(binding.roomCommentInput.height, binding.roomCommentSend.height)

    /** The page goes to the back; the room keeps running, with its floating window (CpService). */
    private fun minimise() {
        minimised = true
        val context = requireContext()
        context.startService(Intent(context, CpService::class.java).putExtra(PeldaNexViewModel.KEY_ROOM, roomInfo).putExtra(CpService.KEY_MINIMISED, true))
        requireActivity().moveTaskToBack(true)
    }

    override fun onResume() {
        super.onResume()
        if (minimised) {
            minimised = false
            val context = requireContext()
            context.startService(Intent(context, CpService::class.java).putExtra(PeldaNexViewModel.KEY_ROOM, roomInfo))
        }
    }

    /** The compere manager's add: the search by ID, [uids] the comperes it lists. */
    override fun onComperesSelected(uids: String) = panels.openCompereSearch(uids)

    /** The room's expressions (a manager's set for a manager), in the panels' place; one tapped is sent. */
    override fun openEmote() {
        ViewModelProvider(this)[ExpressionListViewModel::class.java].observeRemoteList(viewModel.cpStateManager.isManager.value, viewLifecycleOwner,
            { entity ->
                val panel = ExpressionListFragment.newInstance(ArrayList(entity.list.flatMap { it.emote }))
                childFragmentManager.beginTransaction().replace(binding.giftPanelContainer.id, panel, TAG_EXPRESSIONS).commitAllowingStateLoss()
            },
            { result -> ToastHelper.showShortToast(requireContext(), result.errmsg ?: "") })
    }

    override fun onEmoteSelected(emote: ExpressionEntity.Expression.Emote) {
        childFragmentManager.findFragmentByTag(TAG_EXPRESSIONS)?.let { childFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss() }
        viewLifecycleOwner.lifecycleScope.launch { viewModel.sendEmotion(emote) }
    }

    override fun openPanel(name: String, source: String) {
        reportEvent(name, from = source)
    }

    override fun openOperateBoard(hasApply: Boolean) = panels.openOperateBoard(hasApply)

    override suspend fun applyMic(): SimpleResponseResult = viewModel.applyMic()

    /** The chat input opens over the bottom bar, with the keyboard. */
    override fun openChat() {
        binding.roomCommentContainer.visibility = View.VISIBLE
        binding.roomCommentInput.requestFocus()
        val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(binding.roomCommentInput, InputMethodManager.SHOW_IMPLICIT)
    }

    /** The user's conversations, in the IM chat popup. */
    override fun openMessages() {
        LiveChatDialog(requireContext(), requireActivity().supportFragmentManager).show()
    }

    /** The bottom bar's mic-queue icon. */
    override fun closeBottom() = panels.openSeatManager()

    /** A gift effect whose chat line waits for it (its barrage's show_after_effect): the line, held back that many seconds. */
    override fun onBigGiftEffect(sender: GiftUser?, showAfterEffect: Int, richText: List<RoomRichText>?, endIcon: String?) {
        sender ?: return
        lifecycleScope.launch { GiftEffectEmitter(this@PeldaNexFragment, sender, richText, endIcon.orEmpty(), showAfterEffect).run() }
    }

    override fun onMessageHideSettingChanged() {
        viewModel.onGiftHideChanged()
    }

    override fun onDestroyView() {
        sudGame?.destroy()
        sudGame = null
        super.onDestroyView()
        _binding = null
    }

    companion object {
        private const val TAG_PREFIX = "room_panel_"
        private const val TAG_GIFT_PANEL = "gift_panel"
        private const val TAG_EXPRESSIONS = "expressions"

        @JvmStatic
        fun binding(fragment: PeldaNexFragment): FragmentPeldaNexBinding = fragment.binding

        @JvmStatic
        fun roomOf(fragment: PeldaNexFragment): PeldaNexBaseInfo = fragment.roomInfo
    }
}
