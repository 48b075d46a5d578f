/*
 * Shows a room's activities as a Compose image banner. newInstance stores the room info in the
 * fragment arguments. The fragment reads it lazily and passes it, with the host context, into a
 * view model built by a custom factory. onCreate starts loading, and the view observes the view
 * model's state.
 */
package com.gartano.cp.room.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.composeui.common.imageBanner
import com.gartano.cp.common.util.FragmentUtils
import com.gartano.cp.peldanex.PeldaNexBaseInfo
import com.gartano.cp.finder.FinderEventsManager
import app.analytics.IntentNavigator

class RoomActivityFragment : Fragment() {

    companion object Factory {
        /**
         * Use this factory rather than the constructor, because the arguments bundle is restored
         * when the system recreates the fragment, and roomInfo depends on it.
         */
        fun newInstance(roomInfo: PeldaNexBaseInfo): RoomActivityFragment {
            val arguments = Bundle()
            arguments.putParcelable("key_room_info", roomInfo)
            val fragment = RoomActivityFragment()
            fragment.arguments = arguments
            return fragment
        }
    }

    /**
     * Lazy, so the arguments are read only on first use. It throws if the arguments or the
     * "key_room_info" entry are missing.
     */
    private val roomInfo by lazy {
        BundleCompat.getParcelable(
            requireArguments(),
            "key_room_info",
            PeldaNexBaseInfo::class.java
        )!!
    }

    /**
     * viewModels() uses this factory, so the view model receives roomInfo and the host context,
     * which a no-argument default factory could not supply.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = FragmentUtils.createFactory(this, RoomActivityViewModel::class.java) {
            RoomActivityViewModel(roomInfo, FragmentUtils.hostContext(this))
        }

    private val viewModel: RoomActivityViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs once per fragment instance, so rebuilding the view from the back stack does not
        // trigger a reload.
        viewModel.load()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                // Collecting the state as Compose state recomposes the banner whenever the view
                // model publishes new activities.
                val pagState = viewModel.state.collectAsState()
                // Width and height pair: each image is 72 dp wide by 88 dp tall.
                val imageSize = 72.dp to 88.dp
                imageBanner(pagState.value.activities,
                    Modifier
                        .width(imageSize.first)
                        .height(imageSize.second)
                        .clip(RoundedCornerShape(10.dp)),
                    { info ->
                        FinderEventsManager.reportSuspension("room_page", info.id)
                        // The click is reported with the item id before the item's URL is opened.
                        IntentNavigator.openUrl(requireContext(), info.url)
                    })
            }
        }
    }
}
