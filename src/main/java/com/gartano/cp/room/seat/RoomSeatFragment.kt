/*
 * Shows a room's seat area as Compose UI inside a fragment and connects it to RoomSeatViewModel.
 * The hosting screen pushes room data in through the public methods, which forward it to the view
 * model. The composition collects the uiState, seatDecorationState and pairState flows and redraws
 * from them. Seat taps and one-off events from eventFlow go out to the nearest ancestor that
 * implements CompereHost or PageActionListener. Content is set only once the view has a nonzero
 * width, because the density used for drawing is derived from that width.
 */
package com.gartano.cp.room.seat

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.DpRect
import androidx.compose.ui.unit.dp
import androidx.core.os.BundleCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.gartano.cp.base.BaseFragment2
import com.gartano.cp.common.util.ViewSuspendUtils
import com.gartano.cp.common.util.application
import com.gartano.cp.common.util.createFactory
import com.gartano.cp.peldanex.PeldaNexBaseInfo
import callback.CompereHost
import callback.PageActionListener
import room.seat.decoration.EmojiData
import room.seat.decoration.HatBomb
import room.seat.decoration.HatGameData
import room.seat.decoration.SeatEffectData
import kotlinx.coroutines.launch
import app.log.AppLogger as ALogManager
import app.log.CpLogger
import app.galdeto.GaldeToBean
import app.galdeto.TargetGiftBean
import app.score.ScoreSource
import app.analytics.ToastHelper
import theme.AppScaffold

/**
 * Create instances through newInstance: baseInfo and myUid are read from the arguments with !!, so
 * a fragment without those keys throws when the view model is first built.
 */
class RoomSeatFragment : BaseFragment2() {

    companion object {
        /**
         * The keys written here must match the ones the lazy properties below read back.
         */
        fun newInstance(baseInfo: PeldaNexBaseInfo, myUid: String): RoomSeatFragment {
            val args = Bundle()
            args.putParcelable("key_room_base_info", baseInfo)
            args.putString("key_my_uid", myUid)
            return RoomSeatFragment().apply { arguments = args }
        }
    }

    /**
     * viewModels() uses the overridden defaultViewModelProviderFactory, so the view model is
     * constructed with this fragment's baseInfo, myUid and application.
     */
    private val viewModel: RoomSeatViewModel by viewModels()

    /**
     * 房间的一些信息
     */
    private val baseInfo by lazy { BundleCompat.getParcelable(requireArguments(), "key_room_base_info", PeldaNexBaseInfo::class.java)!! }
    /**
     * Both properties call requireArguments on first access, which happens when the factory builds
     * the view model; the values are then cached.
     */
    private val myUid by lazy { requireArguments().getString("key_my_uid")!! }

    // 向上查找实现了 CompereHost 的父 Fragment，找不到时使用 Activity
    private val roomCallback by lazy {
        // The walk starts at the direct parent and stops at the first ancestor that implements the
        // interface; if none does, the cast falls back to the activity, and the result can still
        // be null, so every call site uses ?.
        var parent = parentFragment
        while (parent != null && parent !is CompereHost) {
            parent = parent.parentFragment
        }
        parent as? CompereHost ?: activity as? CompereHost
    }

    // 向上查找实现了 PageActionListener 的父 Fragment，找不到时使用 Activity
    private val cpCallback by lazy {
        // Same walk as roomCallback, for a different interface; the result is computed once and
        // cached.
        var parent = parentFragment
        while (parent != null && parent !is PageActionListener) {
            parent = parent.parentFragment
        }
        parent as? PageActionListener ?: activity as? PageActionListener
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = createFactory(RoomSeatViewModel::class.java) {
            RoomSeatViewModel(baseInfo, myUid, application)
        }

    /**
     * The view model decides what a tap on seat index means; any click type other than the three
     * handled here is ignored.
     */
    private fun onSeatClick(index: Int) {
        when (viewModel.getClickType(index)) {
            RoomSeatViewModel.ClickType.SHOW_GIFT -> {
                // An empty seat still opens the gift panel, but with an empty target list.
                val targetIds = viewModel.getUserAt(index)?.let { listOf(it.uid) } ?: emptyList<String>()
                roomCallback?.openPanel("gift", targetIds, sourceFrom = "user_icon")
            }

            RoomSeatViewModel.ClickType.SHOW_USER -> {
                // Nothing happens if there is no user at index.
                viewModel.getUserAt(index)?.uid?.let { cpCallback?.showUserProfile(it) }
            }

            RoomSeatViewModel.ClickType.APPLY -> roomCallback?.onApply(index)

            else -> Unit
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val context = requireContext()
        // Matching the parent lets the view take the container's width, which the density below
        // depends on.
        val view = ComposeView(context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        // waitForLayout can return while the width is still 0, so the loop repeats until a
        // positive width exists before composing.
        lifecycleScope.launch {
            //等待 view layout
            while (view.width == 0){
               ViewSuspendUtils.waitForLayout(view)
            }
            doSetContent(view, view.width)
        }
        return view
    }

    private fun doSetContent(view: ComposeView, width: Int) {
        logger.info("width:$width")
        //357 是 座位区域的设计宽度
        //基于当前宽度 重新计算 density
        val seatDensity = object : Density {
            override val density: Float
                get() = width / 357f
            override val fontScale: Float
                get() = 1f
        }

        view.setContent {
            AppScaffold {
                CompositionLocalProvider(
                    LocalDensity provides seatDensity
                ) {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.TopStart
                    ) {
                        val state by viewModel.uiState.collectAsState()

                        // The seat screen and the decoration layer share this modifier, so both
                        // fill the same centred 357 by 304 dp area.
                        val seatModifier = Modifier
                            .align(Alignment.Center)
                            .width(357.dp)
                            .height(304.dp)

                        // onSeatLayout reports each seat's bounds in root coordinates, in pixels,
                        // to the view model.
                        RoomSeatScreen(
                            state,
                            modifier = seatModifier,
                            onSeatClick = ::onSeatClick,
                            onSeatPress = viewModel::tryMakCp,
                            onSeatLayout = { index, co ->
                                viewModel.onSeatBoundsChanged(
                                    index,
                                    co.boundsInRoot()
                                )
                            },
                            onEmptyClick = {
                                state?.guard?.uid?.let { uid ->
                                    cpCallback?.showUserProfile(uid)
                                }
                            }
                        )

                        // Drawn after RoomSeatScreen, so decorations sit on top of the seats in
                        // the same area; GroupSeatAttackView is drawn last, over both.
                        RoomSeatDecoration(
                            state = viewModel.seatDecorationState.collectAsState().value,
                            modifier = seatModifier
                        )
                        GroupSeatAttackView()
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The collection starts each time the view is resumed and is cancelled when it pauses, so
        // events are handled only while the fragment is resumed.
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(state = Lifecycle.State.RESUMED) {
                viewModel.eventFlow.collect {
                    CpLogger.d("RoomSeat", "handleEvent:$it")
                    handleEvent(it)
                }
            }
        }
    }

    private fun handleEvent(it: SeatEvent) {
        when (it) {
            is SeatEvent.ActionResult -> {
                // The toast shows successmsg or errmsg, depending on the result's success flag.
                val msg = if (it.result.success) it.result.successmsg else it.result.errmsg
                ToastHelper.showShortToast(requireContext(), msg)
            }

            is SeatEvent.Schema -> {
                roomCallback?.openSchema(it.url)
            }

            is SeatEvent.ShowDatePlay -> {
                // The panel opened is the one named by sceneSource, aimed at the single uid
                // carried by the event.
                roomCallback?.run {
                    openPanel(it.sceneSource, listOf(it.uid), sourceFrom = "cp_accompany")
                }
            }
        }
    }


    /**
     * Each decoration gets its own DecorationContainer stacked over the same area, and all of them
     * use the same seat rectangles.
     */
    @Composable
    private fun RoomSeatDecoration(state: RoomSeatViewModel.SeatDecoration, modifier: Modifier = Modifier) {
        val seatRect = state.seatRect
        state.decoration.forEach { decoration ->
            ALogManager.d("RoomSeat", "roomSeatDecoration:$decoration")
            DecorationContainer(
                seatRect = seatRect,
                decorationContent = { seatIndex ->
                    with(decoration) { buildDecoration(seatIndex) }
                },
                modifier = modifier
            )
        }
    }

    /**
     * decorationContent runs once with index -1 for the whole area, then once per seat inside a
     * box placed at that seat's rectangle.
     */
    @Composable
    fun DecorationContainer(
        seatRect: Map<Int, Rect>,
        decorationContent: @Composable BoxScope.(seatIndex: Int) -> Unit,
        modifier: Modifier = Modifier
    ) {
        Box(
            modifier = modifier,
            contentAlignment = Alignment.TopStart
        ) {
            decorationContent(-1)
            seatRect.keys.toList().forEach { seatIndex ->
                val rect = seatRect[seatIndex] ?: return

                // Rectangles are in pixels and are turned into dp with the current LocalDensity,
                // which here is the width-based seat density: at density 2, a left edge of 100 px
                // becomes 50 dp.
                val size = with(LocalDensity.current) {
                    DpRect(
                        rect.left.toDp(),
                        rect.top.toDp(),
                        rect.right.toDp(),
                        rect.bottom.toDp()
                    )
                }
                // The start and top padding offsets the box from the container's top-left corner,
                // and the width and height are the rectangle's size.
                val seatModifier = Modifier
                    .padding(start = size.left, top = size.top)
                    .width(size.right - size.left)
                    .height(size.bottom - size.top)


                Box(
                    modifier = seatModifier,
                    contentAlignment = Alignment.TopStart
                ) {
                    decorationContent(seatIndex)
                }
            }
        }
    }

    @OptIn(ExperimentalGlideComposeApi::class)
    @Composable
    private fun GroupSeatAttackView() {
        // Both strings must be non-empty or nothing is drawn; only first is used, as the image
        // model.
        val pair by viewModel.pairState.collectAsState()
        if (TextUtils.isEmpty(pair.first) || TextUtils.isEmpty(pair.second)) {
            return
        }
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.BottomCenter
        ) {
            // The image is stretched to 334 by 186 dp with FillBounds and sits 8 dp above the
            // bottom centre.
            GlideImage(
                model = pair.first,
                contentDescription = "",
                modifier = Modifier
                    .padding(bottom = 8.dp)
                    .width(334.dp)
                    .height(186.dp),
                contentScale = ContentScale.FillBounds,
            )
        }
    }

    /**
     * The methods from here down are entry points for the hosting screen; each one forwards its
     * data to the view model, which updates the flows the composition collects.
     */
    fun selectSeat(index: Int) {
        viewModel.updatePkSeatIndex(index)
    }

    fun onRoomEvent(emoji: EmojiData?) {
        viewModel.onEmojiChanged(emoji)
    }

    fun onCpPairChanged(pair: Pair<String, String>) {
        viewModel.setPair(pair)
    }

    fun onHatBombReceived(bomb: HatBomb?) {
        // The bomb is logged before being handed to updateRoomBanner, and null is passed through
        // unchanged.
        ALogManager.d("RoomSeat", "onHatBomb:$bomb")
        viewModel.updateRoomBanner(bomb)
    }

    fun onRoomMessage(game: HatGameData?) {
        viewModel.updatePunishDecoration(game)
    }

    /** The running game's scores of the seats (null: each user's own). */
    fun onSeatScores(scores: ScoreSource?) {
        viewModel.onScoresChanged(scores)
    }

    fun onRoomStatusChanged(pk: GaldeToBean?) {
        viewModel.onGaldeToDataChanged(pk)
    }

    fun onMuteChanged(isAllMuted: Boolean) {
        // The mute flag is passed to the view model as its loading flag.
        viewModel.setLoading(isAllMuted)
    }

    fun onRoomSeatInfo(roomSeatInfo: RoomSeatInfo) {
        viewModel.onRoomSeatInfoChanged(roomSeatInfo)
    }

    fun onUsersUpdated(users: Map<Int, UserSeat>, cpStatus: RoomCpStatus) {
        viewModel.onRoomUserChanged2(users, cpStatus)
    }

    fun onSeatEffect(seatEffectData: SeatEffectData) {
        // The effect data is logged before being forwarded.
        ALogManager.d("RoomSeat", "onSeatEffect:$seatEffectData")
        viewModel.onSeatEffect(seatEffectData)
    }

    fun onRoomSeatsUpdate(seats: TargetGiftBean?) {
        // A null seats value is passed through to onMicInfoChanged unchanged.
        viewModel.onMicInfoChanged(seats)
    }

}
