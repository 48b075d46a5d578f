/*
 * Hosts a Compose seat-manager screen for one room. The fragment reads the room id from its
 * arguments, builds its view model through a custom factory, and asks it to load data on creation
 * and whenever refresh() is called. The UI collects the view model's apply-user and link-user
 * flows and hands the approve, deny, mute and remove handlers to TabIndicatorBar. The close action
 * asks the nearest CompereHost to dismiss this fragment, and success events from the view model
 * are shown as toasts while the view is resumed.
 */
package com.gartano.cp.room.seatmanager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.gartano.cp.base.BaseFragment
import com.gartano.cp.common.util.FragmentUtils
import com.gartano.cp.webservice.bean.doToast
import kotlinx.coroutines.launch
import compere.CompereHost
import theme.AppScaffold

class RoomSeatManagerFragment : BaseFragment() {

    companion object {
        private const val KEY_ROOM_ID = "key_room_id"

        fun newInstance(roomId: String): RoomSeatManagerFragment {
            return RoomSeatManagerFragment().apply {
                arguments = Bundle().apply { putString(KEY_ROOM_ID, roomId) }
            }
        }
    }
    /**
     * Throws if the fragment was built without newInstance. The factory below reads this value, so
     * the arguments must be set before the view model is first used.
     */
    val roomId by lazy { requireArguments().getString(KEY_ROOM_ID)!! }
    private val viewModel: RoomSeatManagerViewModel by viewModels()

    // Nearest parent fragment implementing CompereHost, otherwise the activity if it does
    private val compereHost: CompereHost? by lazy {
        // Resolved once on first use. If nothing in the chain implements CompereHost, the value
        // stays null and the close callback does nothing.
        var p: Fragment? = parentFragment
        while (p != null) {
            if (p is CompereHost) return@lazy p
            p = p.parentFragment
        }
        (activity as? CompereHost)
    }

    fun refresh() {
        viewModel.loadData()
    }

    /**
     * viewModels() uses this factory, so the view model gets roomId and a context from
     * FragmentUtils.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = FragmentUtils.createViewModelFactory(this, RoomSeatManagerViewModel::class.java) {
            RoomSeatManagerViewModel(roomId, FragmentUtils.viewModelContext(this@RoomSeatManagerFragment))
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on every creation, including recreation after a configuration change, while the
        // retained view model is reused.
        viewModel.loadData()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
            return ComposeView(requireContext()).apply {
                setContent {
                    // No initial value is given, so both flows are StateFlows, and the bar
                    // recomposes on each emission.
                    val uiState by viewModel.applyUsers.collectAsState()
                    val linkUsers by viewModel.linkUsers.collectAsState()

                    AppScaffold() {
                        TabIndicatorBar(
                            uiState,
                            linkUsers,
                            Modifier.height(400.dp),
                            viewModel::approveUser,
                            viewModel::denyUser,
                            viewModel::muteUser,
                            viewModel::removeUser,
                            { compereHost?.dismissFragment(this@RoomSeatManagerFragment) }
                        )
                    }
                }
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 事件提示
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection is cancelled when the view leaves RESUMED and restarts on resume, so
            // requireContext() runs only while the view is active.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.events.collect { ev ->
                    if (ev is RoomSeatManagerEvent.SuccessEvent) {
                        ev.result.doToast(requireContext())
                    }
                }
            }
        }
    }
}
