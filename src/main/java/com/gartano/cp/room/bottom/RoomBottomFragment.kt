/*
 * Shows a Compose bottom bar for a room screen and routes its taps to the nearest CompereHost.
 * newInstance stores the arguments that the view model factory reads. Outside callers push state
 * into the view model through the setter methods, and the Compose content redraws from the
 * collected uiState. Most taps first report a menu-click analytics event and then call the host.
 * The mic tap instead waits for the host's applyMic result and shows a toast if it fails.
 */
package com.gartano.cp.room.bottom

import finder.Finder
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.gartano.cp.base.BaseFragment2
import com.gartano.cp.common.util.createFactory
import com.gartano.cp.common.util.scopeOf
import com.gartano.cp.finder.FinderEventsManager
import host.CompereHost
import kotlinx.coroutines.launch
import app.analytics.ToastHelper

class RoomBottomFragment : BaseFragment2() {

    private val viewModel: RoomBottomViewModel by viewModels()

    // Nearest parent fragment implementing CompereHost, otherwise the hosting activity.
    private val compereHost: CompereHost? by lazy {
        // Because of lazy, the lookup runs once, on first use. A null result is cached too, so
        // every later host call then does nothing.
        generateSequence(parentFragment) { it.parentFragment }
            .firstNotNullOfOrNull { it as? CompereHost }
            ?: activity as? CompereHost
    }

    companion object {
        /**
         * The keys "show_wan" and "mode" must match the ones the view model factory reads.
         */
        fun newInstance(showWan: Boolean, mode: String): RoomBottomFragment {
            val fragment = RoomBottomFragment()
            fragment.arguments = Bundle().apply {
                putBoolean("show_wan", showWan)
                putString("mode", mode)
            }
            return fragment
        }
    }

    fun reportMenuClick(menuName: String) {
        Finder.trackEventPairs("room_menu_click", "menu_name" to menuName)
    }

    /**
     * These setters reach the viewModels() delegate, so they need the fragment to be attached.
     */
    fun setBottomFlag(hasExpire: Boolean) = viewModel.setHasExpireItem(hasExpire)
    fun setBottomVisibility(showWan: Boolean) = viewModel.setShowMaixu(showWan)
    fun setMicStatus(bottomMicStatus: BottomMicStatus) = viewModel.setMicStatus(bottomMicStatus)
    fun setBottomText(msgNum: String) = viewModel.setMsgNum(msgNum)
    fun setMicState(hasApply: Boolean) = viewModel.setHasApply(hasApply)

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = createFactory(this, RoomBottomViewModel::class.java) {
            RoomBottomViewModel(
                showWan = requireArguments().getBoolean("show_wan"),
                roomType = requireArguments().getString("mode") ?: "",
                app = scopeOf(this),
            )
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            setContent {
                // Each uiState emission recomposes the bar. The callbacks below read the latest
                // uiState when they are clicked, for example hasApply for the operate board.
                val uiState by viewModel.uiState.collectAsState()
                RoomBottomScreen(
                    state = uiState,
                    modifier = Modifier,
                    onLeftIconClick = {
                        reportMenuClick("emote")
                        compereHost?.openEmote()
                    },
                    onBadgeClick = {
                        reportMenuClick("gift")
                        viewModel.clearExpireItem()
                        compereHost?.openPanel("gift", source = "bottom_bar_gift")
                    },
                    onWanClick = {
                        reportMenuClick("date")
                        compereHost?.openPanel("date_play", source = "bottom_bar_play")
                    },
                    onRightClick = {
                        reportMenuClick("operate_board")
                        compereHost?.openOperateBoard(uiState.hasApply)
                    },
                    onMicClick = {
                        viewLifecycleOwner.lifecycleScope.launch {
                            // The coroutine is tied to the view lifecycle, so a suspended applyMic
                            // is cancelled when the view is destroyed. With no host, the tap ends
                            // silently.
                            val resp = compereHost?.applyMic() ?: return@launch
                            if (!resp.success) {
                                // A failed response with a null errmsg still shows a toast, with
                                // empty text.
                                ToastHelper.showShortToast(requireContext(), resp.errmsg ?: "")
                            }
                        }
                    },
                    onInputClick = {
                        reportMenuClick("room_chat")
                        FinderEventsManager.reportPrivateMessageList("live_room")
                        compereHost?.openChat()
                    },
                    onMsgClick = {
                        reportMenuClick("message")
                        compereHost?.openMessages()
                    },
                    onShowMaixuClick = {
                        compereHost?.closeBottom()
                    }
                )
            }
        }
    }
}
