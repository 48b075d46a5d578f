/*
 * Shows a room's kick or mute list in a fixed-height Compose screen backed by
 * RoomPunishManagerViewModel. newInstance stores the room id and type in the arguments, and the
 * overridden factory builds the view model from them. onCreate starts loading, and the screen
 * renders users while passing taps and typed input back to the view model.
 */
package com.gartano.cp.room.control

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.gartano.cp.base.BaseFragment2
import com.gartano.cp.common.util.application
import com.gartano.cp.common.util.createViewModel
import theme.AppScaffold

/** The room settings' kick list or mute list ([RoomCompereManagerScreen] of this package). */
class RoomPunishManagerFragment : BaseFragment2() {

    companion object {
        /** [type]: "kick" for the kick list, "shutup" for the mute list. */
        fun newInstance(roomId: String, type: String) = RoomPunishManagerFragment().apply {
            arguments = Bundle().apply {
                putString("key_room_id", roomId)
                putString("key_type", type)
            }
        }
    }

    private val viewModel by viewModels<RoomPunishManagerViewModel>()

    /**
     * viewModels uses this factory, so the view model takes its room id and type from the
     * arguments. Both must be present, as newInstance ensures, or the !! throws.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = createViewModel(RoomPunishManagerViewModel::class.java) {
            RoomPunishManagerViewModel(requireArguments().getString("key_room_id")!!, requireArguments().getString("key_type")!!, application)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.loadData()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = ComposeView(requireContext()).also {
        it.setContent {
            val users = viewModel.users.collectAsState()
            AppScaffold {
                // The index from onClick refers to users.value, the list this screen was given, so
                // the view model must look it up in that same list.
                RoomCompereManagerScreen(
                    type = viewModel.type,
                    compereUser = users.value,
                    onClick = { index -> viewModel.release(index) },
                    onInput = { value -> viewModel.search(value) },
                    modifier = Modifier.height(474.dp)
                )
            }
        }
    }
}
