/*
 * Hosts a Compose header for a room, built on the room info passed in through the fragment
 * arguments. The parent pushes data in through the public setters, which only forward to the view
 * model, and the screen redraws from the view model's uiState. One-off events from the view model
 * are collected while the fragment is resumed and turned into toasts. Clicks on the header go to
 * the nearest CompereHost or PageActionListener, found by walking up the parent fragments and then
 * trying the activity; if neither is found, the click does nothing.
 */
package com.gartano.cp.room.top

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.BundleCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.gartano.cp.base.BaseFragment2
import com.gartano.cp.common.util.FragmentUtils
import com.gartano.cp.peldanex.PeldaNexBaseInfo
import com.gartano.cp.finder.FinderEventsManager
import com.gartano.cp.webservice.bean.TopIconEntity
import kotlinx.coroutines.launch
import listener.CompereHost
import listener.PageActionListener
import app.analytics.ToastHelper

class RoomTopFragment : BaseFragment2() {

    companion object {

        /**
         * Stores the base info under the same key that roomBaseInfo reads, so a fragment created
         * without this argument fails with an exception on first access.
         */
        fun newInstance(baseInfo: PeldaNexBaseInfo): RoomTopFragment {
            val bundle = Bundle().apply {
                putParcelable("key_room_base_info", baseInfo)
            }
            return RoomTopFragment().apply {
                arguments = bundle
            }
        }
    }

    private val viewModel: RoomTopViewModel by viewModels()

    /**
     * Read lazily, first when the factory below builds the view model, which is after arguments
     * are set.
     */
    private val roomBaseInfo: PeldaNexBaseInfo by lazy {
        BundleCompat.getParcelable(requireArguments(), "key_room_base_info", PeldaNexBaseInfo::class.java)!!
    }

    // Nearest parent fragment implementing the interface, else the host activity.
    private val roomListener: CompereHost? by lazy {
        var parent = parentFragment
        while (parent != null && parent !is CompereHost) {
            parent = parent.parentFragment
        }
        (parent as? CompereHost) ?: (activity as? CompereHost)
    }

    // Nearest parent fragment implementing the interface, else the host activity.
    private val pageListener: PageActionListener? by lazy {
        var parent = parentFragment
        while (parent != null && parent !is PageActionListener) {
            parent = parent.parentFragment
        }
        (parent as? PageActionListener) ?: (activity as? PageActionListener)
    }

    /**
     * Only Message2 is handled: success shows a fixed toast, while failure logs the code and shows
     * the message, with a null or empty message turned into an empty string first.
     */
    private fun handleEvent(event: RoomTopEvent) {
        when (event) {
            is RoomTopEvent.Message2 -> {
                if (event.success) {
                    ToastHelper.showShortToast(requireContext(), "\u60a8\u5df2\u6536\u85cf\u623f\u95f4")
                } else {
                    val msg = event.message?.takeIf { it.isNotEmpty() } ?: ""
                    logger.log("RoomTopViewModel", "" + event.code + ",msg:$msg")
                    ToastHelper.showShortToast(requireContext(), msg)
                }
            }
        }
    }

    /**
     * The setters update nothing on screen directly; changes reach the UI only through the view
     * model's uiState.
     */
    fun setVoiceEnabled(enabled: Boolean) {
        viewModel.setVoiceEnabled(enabled)
    }

    fun setRoomItem(item: RoomTopInfo?) {
        viewModel.setRoomItem(item)
    }

    fun setRoomName(roomName: String) {
        viewModel.setRoomName(roomName)
    }

    fun setRoomBanner(banner: RoomTopBanner) {
        viewModel.setRoomBanner(banner)
    }

    fun setTopIcons(topIconList: List<TopIconEntity>) {
        viewModel.setTopIcons(topIconList)
    }

    /**
     * viewModels() uses this factory, so the view model is created with a RoomTopBean keyed by the
     * room id from the arguments and a saved state handle for this fragment.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = FragmentUtils.createViewModelFactory(this, RoomTopViewModel::class.java) {
            RoomTopViewModel(
                data = RoomTopBean(roomBaseInfo.roomId),
                savedStateHandle = FragmentUtils.getSavedStateHandle(this),
            )
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on every onCreate of this fragment, before any view exists.
        viewModel.loadRoom()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The coroutine belongs to the view lifecycle, but repeatOnLifecycle follows the
        // fragment's own lifecycle. Collection stops when the fragment drops below RESUMED and
        // starts again on each resume, so toasts are only shown while resumed.
        viewLifecycleOwner.lifecycleScope.launch {
            this@RoomTopFragment.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.events.collect { event ->
                    Log.d("RoomTopViewModel", "handleEvent:$event")
                    handleEvent(event)
                }
            }
        }
        return ComposeView(requireContext()).apply {
            setContent {
                // Starts as null, so the screen and the click handlers below must cope with having
                // no state before the first emission.
                val state by viewModel.uiState.collectAsState(null)
                // Each handler reads the state from its latest composition, so it acts on what is
                // currently shown.
                RoomTopScreen(
                    info = state,
                    modifier = Modifier,
                    onRoomInfoClick = {
                        roomListener?.showRoomDetail("")
                    },
                    onAudienceClick = { position ->
                        val liveId = state?.audienceList?.getOrNull(position)
                        liveId?.let { id ->
                            FinderEventsManager.reportMiniCardExposure(
                                "micro_sequence",
                                id.userId,
                                roomBaseInfo.roomId,
                                "audio",
                                roomBaseInfo.roomMode,
                                roomBaseInfo.owner,
                            )
                            pageListener?.showUserCard(id.userId)
                        }
                    },
                    onMoreAudienceClick = {
                        roomListener?.switchMicroSequence()
                    },
                    onFollowClick = {
                        viewModel.refresh()
                    },
                    onNoticeClick = {
                        val url = state?.banner?.url
                        roomListener?.openUrl(url ?: return@RoomTopScreen)
                    },
                    onTopIconClick = {
                        roomListener?.openUrl(it)
                    },
                    onHatGameClick = {
                        val url = state?.hatGame?.intro
                        roomListener?.openUrl(url ?: return@RoomTopScreen)
                    }
                )
            }
        }
    }
}
