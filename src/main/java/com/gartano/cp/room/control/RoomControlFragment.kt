package com.gartano.cp.room.control

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import app.analytics.IntentNavigator
import com.gartano.cp.base.BaseFragment2
import com.gartano.cp.peldanex.PeldaNexBaseInfo
import com.gartano.cp.room.comperemanager.RoomCompereManagerFragment
import com.gartano.cp.room.gameswitcher.GameSwitchFragment
import com.gartano.cp.room.guradmanager.RoomGuardManagerFragment
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOf
import theme.AppScaffold

/**
 * The room's operate board: the control grid ([RoomControlScreen]) over the room. An entry opens
 * its manager in the board's place: the play-mode switcher, the energy manager, the room settings,
 * the guard manager, the compere manager (host permission) and the gift-effect setting. Its room
 * entries (leave the seat, mute the room, close the live) are the room page's ([Host]).
 */
class RoomControlFragment : BaseFragment2() {

    private val room by lazy { BundleCompat.getParcelable(requireArguments(), KEY_ROOM, PeldaNexBaseInfo::class.java)!! }
    private val isOwner by lazy { requireArguments().getBoolean(KEY_IS_OWNER) }
    private val isMc by lazy { requireArguments().getBoolean(KEY_IS_MC) }
    private val hasApply by lazy { requireArguments().getBoolean(KEY_HAS_APPLY) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                val muteRemote = host?.muteRemote?.collectAsState()
                val onSeat = remember { host?.onSeat ?: flowOf(false) }.collectAsState(false)
                AppScaffold {
                    RoomControlScreen(
                        uiState = RoomControlUiState(onSeat.value, isMc, isOwner, hasApply, room.showGuard, muteRemote = muteRemote?.value == true, modeType = room.modeTyp),
                        onMorePanelUrl = { url -> url?.let { IntentNavigator.openUrl(requireContext(), it) } },
                        onResetEnergy = { open(YuanqiManagerFragment.newInstance(room.roomId)) },
                        onToggleGiftEffect = { open(MessageHideFragment.newInstance(room.roomId, false)) },
                        onHostPermission = { open(RoomCompereManagerFragment.newInstance(room.roomId)) },
                        onSwitchPlay = { open(GameSwitchFragment.newInstance(room)) },
                        onGuardSettings = { open(RoomGuardManagerFragment.newInstance(room)) },
                        onSettings = { open(RoomSettingFragment.newInstance(room.roomId, host?.autoLink == true, true, isMc, isOwner)) },
                        onLeaveMic = { host?.onLeaveMic() },
                        onToggleMute = { host?.onToggleMute() },
                        onCloseLive = { host?.onCloseLive() },
                    )
                }
            }
        }

    /** The room page, which answers the grid's room entries. */
    private val host: Host? get() = generateSequence(parentFragment) { it.parentFragment }.firstNotNullOfOrNull { it as? Host }

    /** What the grid's room entries ask of the room page: the user's seat, the room's sound, the live. */
    interface Host {
        /** Whether the room's voices are muted for the user. */
        val muteRemote: StateFlow<Boolean>
        /** Whether the user is on a seat. */
        val onSeat: Flow<Boolean>
        /** Whether the room seats those who apply without approval (its auto mic). */
        val autoLink: Boolean
        fun onLeaveMic()
        fun onToggleMute()
        fun onCloseLive()
    }

    private fun open(panel: Fragment) {
        parentFragmentManager.beginTransaction().replace(id, panel).commit()
    }

    companion object {
        private const val KEY_ROOM = "key_room_base_info"
        private const val KEY_IS_OWNER = "key_is_owner"
        private const val KEY_IS_MC = "key_is_mc"
        private const val KEY_HAS_APPLY = "key_has_apply"

        fun newInstance(room: PeldaNexBaseInfo, isOwner: Boolean, isMc: Boolean, hasApply: Boolean) = RoomControlFragment().apply {
            arguments = Bundle().apply {
                putParcelable(KEY_ROOM, room)
                putBoolean(KEY_IS_OWNER, isOwner)
                putBoolean(KEY_IS_MC, isMc)
                putBoolean(KEY_HAS_APPLY, hasApply)
            }
        }
    }
}
