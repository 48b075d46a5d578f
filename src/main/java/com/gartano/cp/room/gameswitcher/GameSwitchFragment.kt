/*
 * Shows a Compose screen for choosing a room layout, play mode, game and duration, and submits the
 * choice through RoomGameSwitchViewModel. The view model is built for the room id taken from the
 * fragment arguments, starts loading in onCreate, and the screen redraws from its layout state. On
 * save, a blank or "normal" current play mode submits at once, while any other mode first asks for
 * confirmation in a dialog. Each submission also sends a tracking event, and a SubmitEvent from
 * the view model shows the result as a toast and asks the nearest CompereHost to dismiss this
 * fragment.
 */
package com.gartano.cp.room.gameswitcher

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.gartano.cp.base.BaseFragment2
import com.gartano.cp.common.util.FragmentUtils
import com.gartano.cp.peldanex.PeldaNexBaseInfo
import com.gartano.cp.webservice.bean.doToast
import compere.CompereHost
import dialog.BaseDialog
import finder.Finder
import kotlinx.coroutines.launch
import theme.AppScaffold

/**
 * 游戏切换Fragment
 */
class GameSwitchFragment : BaseFragment2() {
    val viewModel by viewModels<RoomGameSwitchViewModel>()

    /**
     * Walks up the parent-fragment chain and returns the first CompereHost found, falling back to
     * the activity; it is null when none of them implements it.
     */
    val host: CompereHost? by lazy {
        var parent: Fragment? = parentFragment
        while (parent != null) {
            if (parent is CompereHost) return@lazy parent
            parent = parent.parentFragment
        }
        return@lazy activity as? CompereHost
    }

    val roomInfo: PeldaNexBaseInfo by lazy {
        // Requires the arguments written by newInstance; the !! throws when KEY_ROOM_INFO is
        // absent.
        BundleCompat.getParcelable(requireArguments(), KEY_ROOM_INFO, PeldaNexBaseInfo::class.java)!!
    }


    /**
     * viewModels uses this factory so the view model gets the room id, which means the arguments
     * must already be set when viewModel is first read.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = FragmentUtils.viewModelFactory(this, RoomGameSwitchViewModel::class.java) {
            RoomGameSwitchViewModel(roomInfo.roomId, FragmentUtils.requireApplication(this))
        }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on every creation of the fragment, including recreation after a configuration
        // change.
        viewModel.load()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                // collectAsState recomposes the screen each time the layout flow emits.
                val model = viewModel.getLayout().collectAsState()
                AppScaffold {
                    // A null, empty or "normal" play mode applies the switch directly; any other
                    // mode goes through the dialog that warns the running game will end.
                    RoomGameSwitchScreen(model.value, onSaveClick = { index, playIndex, gameIndex, times ->
                        logger.log("onSaveClick currentPlayMode:${viewModel.getPlayMode().value}")
                        if (viewModel.getPlayMode().value.isNullOrEmpty() || viewModel.getPlayMode().value == "normal") {
                            applySwitch(index, playIndex, gameIndex, times)
                        } else {
                            confirmSwitch(index, playIndex, gameIndex, times)
                        }
                    }, modifier = Modifier.fillMaxWidth())
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Collected in the view lifecycle scope, so events stop being handled once the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.getEvents().collect { event ->
                when (event) {
                    is GameSwitcherEvent.SubmitEvent -> {
                        event.result.doToast(requireContext())
                        // With no host found, the toast still shows but the fragment stays on
                        // screen.
                        host?.dismissFragment(this@GameSwitchFragment)
                    }
                }
            }
        }

    }

    private fun applySwitch(layoutIndex: Int, playModeIndex: Int, sudGameIndex: Int, selectTime: Int) {
        // Reads sudGame from the currently loaded layout; a missing layout or an out-of-range
        // index counts as not a sud game.
        val isSudGame = viewModel.getLayout().value?.playMode?.getOrNull(playModeIndex)?.sudGame ?: false
        // The screen works in minutes and the view model receives seconds, e.g. 5 becomes 300.
        viewModel.submit(layoutIndex, playModeIndex, sudGameIndex, selectTime * 60)
        trackGameSwitch(layoutIndex, isSudGame, sudGameIndex)
    }

    private fun confirmSwitch(layoutIndex: Int, playModeIndex: Int, sudGameIndex: Int, selectTime: Int) {
        // A detached fragment gets no dialog, so the switch is dropped.
        if (context == null) return
        val dialog = BaseDialog(requireContext())
        dialog.setMessage("您正在切换房间模式或游戏，当前模式下的游戏将会结束，确定切换？")
        dialog.setCanceledOnTouchOutside(true)
        dialog.setListener(object : BaseDialog.BaseDialogListener() {
            override fun onCLickOk() {
                // Only OK submits; cancel and a touch outside close the dialog without any effect.
                applySwitch(layoutIndex, playModeIndex, sudGameIndex, selectTime)
            }

            override fun onClickCancel() {

            }

            override fun Trigger(message: Any?) {

            }

        })
        dialog.show()
    }

    /**
     * game and sub_game are sent as null unless the chosen mode is a sud game; layout_mode falls
     * back to an empty string without a host.
     */
    fun trackGameSwitch(layoutIndex: Int, isSudGame: Boolean, sudGameIndex: Int) {
        Finder.trackEventPairs(
            "room_game_on", "room_id" to roomInfo.roomId,
            "game" to if (isSudGame) "sud" else null,
            "sub_game" to if (isSudGame) {
                viewModel.getGameName(layoutIndex, sudGameIndex)
            } else null,
            "room_mode" to roomInfo.mode,
            "layout_mode" to (host?.layoutMode ?: ""),
            Finder.defaultParam
        )
    }

    companion object {
        const val KEY_ROOM_INFO = "key_room_info"

        fun newInstance(roomInfo: PeldaNexBaseInfo) = GameSwitchFragment().apply {
            arguments = Bundle().apply { putParcelable(KEY_ROOM_INFO, roomInfo) }
        }
    }
}
