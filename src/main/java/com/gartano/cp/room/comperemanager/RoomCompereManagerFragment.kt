/*
 * Shows a Compose screen for a room's compere users. Its view model is built from the room id in
 * the arguments and loads data once in onCreate. The screen collects compereList and removes a
 * user when one is selected. On add, it sends the current uids as one comma-joined string to the
 * nearest CompereHost.
 */
package com.gartano.cp.room.comperemanager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.gartano.cp.base.BaseFragment2
import com.gartano.cp.common.util.application
import com.gartano.cp.common.util.createViewModel
import host.CompereHost
import theme.AppScaffold

class RoomCompereManagerFragment : BaseFragment2() {

    companion object {
        fun newInstance(roomId: String): RoomCompereManagerFragment {
            val bundle = Bundle().apply {
                // Stored in arguments so that roomId can read it back after the fragment is
                // recreated.
                putString("key_room_id", roomId)
            }
            return RoomCompereManagerFragment().apply {
                arguments = bundle
            }
        }
    }

    /**
     * Throws if the arguments lack this key, so build the fragment through newInstance.
     */
    val roomId: String by lazy { requireArguments().getString("key_room_id")!! }

    private val viewModel by viewModels<RoomCompereManagerViewModel>()

    // Nearest parent fragment implementing CompereHost, otherwise the hosting activity.
    private val listener: CompereHost? by lazy {
        var parent: Fragment? = parentFragment
        // Climbs the parent chain until it finds a CompereHost or reaches the top; this runs once,
        // on first use.
        while (parent != null && parent !is CompereHost) {
            parent = parent.parentFragment
        }
        (parent as? CompereHost) ?: (activity as? CompereHost)
    }

    /**
     * The factory needs roomId, so the arguments must be set before viewModel is first used.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = createViewModel(RoomCompereManagerViewModel::class.java) {
            RoomCompereManagerViewModel(roomId, application)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on every fragment creation, even when the view model is retained across a
        // configuration change.
        viewModel.loadData()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = ComposeView(requireContext()).also {
        it.setContent {
            val compereList = viewModel.compereList.collectAsState()
            AppScaffold {
                RoomCompereManagerScreen(
                    compereUser = compereList.value,
                    onSelect = { viewModel.removeUser(it) },
                    onAddClick = {
                        val users = StringBuilder()
                        for (u in compereList.value) {
                            // Each uid gets a trailing comma, so "a" and "b" give "a,b,", and an
                            // empty list gives an empty string.
                            users.append(u.uid).append(",")
                        }
                        listener?.onComperesSelected(users.toString())
                    },
                    modifier = Modifier.height(474.dp)
                )
            }
        }
    }
}
