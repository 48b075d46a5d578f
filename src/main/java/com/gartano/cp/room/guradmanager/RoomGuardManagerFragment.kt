/*
 * Shows the guard manager screen by returning a ComposeView whose content is
 * RoomGuardManagerScreen inside AppScaffold, and hands that screen a factory for its view models.
 * Both GuardListViewModel and GuardAddViewModel are built from the same roomInfo and the host
 * found by FragmentUtils. roomInfo comes from the arguments bundle, so the fragment should be
 * created through newInstance, which stores it under the key the getter reads.
 */
package com.gartano.cp.room.guradmanager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.BundleCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import com.gartano.cp.base.BaseFragment2
import com.gartano.cp.common.util.FragmentUtils
import com.gartano.cp.peldanex.PeldaNexBaseInfo
import theme.AppScaffold

/**
 * Hosts the [RoomGuardManagerScreen] composable in a [ComposeView] and
 * provides the factory for the screen's view models.
 */
class RoomGuardManagerFragment : BaseFragment2() {

    /**
     * Lazy, so the arguments are read only when a view model is first created; a missing bundle or
     * key throws at that point.
     */
    val roomInfo: PeldaNexBaseInfo by lazy {
        BundleCompat.getParcelable(requireArguments(), "key_room_info", PeldaNexBaseInfo::class.java)!!
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContent {
            AppScaffold {
                RoomGuardManagerScreen(viewModelFactory)
            }
        }
    }

    val viewModelFactory: ViewModelProvider.Factory = object : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T =
            when (modelClass) {
                // Each branch matches the exact class, so the unchecked cast to T holds; any other
                // class falls through to the interface's default create.
                GuardListViewModel::class.java -> GuardListViewModel(
                    roomInfo, FragmentUtils.hostOf(this@RoomGuardManagerFragment)
                ) as T
                GuardAddViewModel::class.java -> GuardAddViewModel(
                    roomInfo, FragmentUtils.hostOf(this@RoomGuardManagerFragment)
                ) as T
                else -> super.create(modelClass)
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    companion object {
        fun newInstance(roomInfo: PeldaNexBaseInfo): RoomGuardManagerFragment {
            val bundle = Bundle()
            bundle.putParcelable("key_room_info", roomInfo)
            return RoomGuardManagerFragment().also {
                it.arguments = bundle
            }
        }
    }
}
