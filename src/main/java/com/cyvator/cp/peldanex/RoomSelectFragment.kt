/*
 * Shows the user's own rooms in a Compose screen and acts on the user's choice. The list is
 * fetched when the view is built. Picking a room with status 0 reopens it through the create-room
 * dialog, which the activity-scoped HomeViewModel owns. Picking any other room starts
 * PeldaNexActivity for it. Creating a room first asks CreateRoomViewModel whether one more room is
 * allowed.
 */
package com.cyvator.cp.peldanex

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.analytics.ToastHelper
import base.BaseDialogFragment
import com.cyvator.cp.activity.PeldaNexActivity
import com.cyvator.cp.viewmodel.CreateRoomViewModel
import com.cyvator.cp.viewmodel.HomeViewModel
import com.cyvator.cp.viewmodel.RoomSelectViewModel
import com.gartano.cp.peldanex.PeldaNexBaseInfo
import com.gartano.cp.webservice.bean.RoomListEntity
import kotlinx.coroutines.launch

/**
 * My rooms (roomSelectScreen): a closed room is opened again through the room sheet, an open one
 * is entered; "创建" makes a new room when the server allows one more.
 */
class RoomSelectFragment : BaseDialogFragment() {

    private val viewModel: RoomSelectViewModel by viewModels()
    private val createViewModel: CreateRoomViewModel by viewModels()
    /**
     * The other two view models belong to this dialog alone, but this one is shared with the host
     * activity, which owns the create-room dialog.
     */
    private val homeViewModel: HomeViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The fetch runs each time the view is built, and collectAsState redraws the screen
        // whenever the state changes.
        lifecycleScope.launch { viewModel.fetchSelfRoomList() }
        return ComposeView(requireContext()).apply {
            setContent {
                val uiState by viewModel.state.collectAsState()
                roomSelectScreen(
                    uiState,
                    onBackClick = { dismissAllowingStateLoss() },
                    onRoomClick = { pick(it) },
                    onCreateClick = { create() },
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        dialogHelper().setup()
    }

    private fun pick(room: RoomListEntity.Room) {
        dismissAllowingStateLoss()
        // Status 0 is treated as a closed room, so the room sheet opens with the room's id to open
        // it again instead of entering it.
        if (room.status == 0) {
            homeViewModel.showCreateRoomDialog(requireContext(), room.roomid.toString(), parentFragmentManager)
        } else {
            PeldaNexActivity.start(requireContext(), PeldaNexBaseInfo(room.roomid.toString(), room.owner.toString(), room.timGid, room.mode, room.logo))
        }
    }

    private fun create() {
        createViewModel.createAllow(this, Observer { allow ->
            if (allow.isAllow) {
                dismissAllowingStateLoss()
                // An empty room id asks the sheet for a new room rather than an existing one.
                homeViewModel.showCreateRoomDialog(requireContext(), "", parentFragmentManager)
            } else {
                // The refusal's tip is read from the list screen's state, not from the answer.
                // With no tip, or an empty one, nothing is shown and the dialog stays open.
                viewModel.state.value.tip?.takeIf { it.isNotEmpty() }?.let { ToastHelper.showShortToast(requireContext(), it) }
            }
        }, Observer { })
    }
}
