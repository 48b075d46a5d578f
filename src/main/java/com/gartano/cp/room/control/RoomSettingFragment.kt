/*
 * Shows room settings as a Compose screen inside a fragment. newInstance packs the room id and
 * four flags into the arguments, and lazy properties read them back. Those values build the view
 * model through a custom factory and also drive the screen. The view model's flows feed toggle
 * state to the screen. Each user action either changes view-model state, tells a host found
 * through the parent fragments or activity, or does both.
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
import com.gartano.cp.common.util.FragmentUtils
import m5.CompereHost

class RoomSettingFragment : BaseFragment2() {

    companion object {
        private const val KEY_ROOM_ID = "key_room_id"
        private const val KEY_AUTO_LINK = "key_auto_link"
        private const val KEY_IS_MC = "key_is_mc"
        private const val KEY_IS_OWNER = "key_is_owner"
        private const val KEY_ROOM_RECOMMEND = "key_room_recommend"

        /**
         * All five values go into the arguments Bundle, which the framework restores when the
         * fragment is recreated, so the lazy properties below can rebuild them.
         */
        fun newInstance(
            roomId: String,
            autoLink: Boolean,
            roomRecommend: Boolean,
            isMc: Boolean,
            isOwner: Boolean
        ) = RoomSettingFragment().apply {
            val bundle = Bundle()
            bundle.putString(KEY_ROOM_ID, roomId)
            bundle.putBoolean(KEY_AUTO_LINK, autoLink)
            bundle.putBoolean(KEY_IS_MC, isMc)
            bundle.putBoolean(KEY_IS_OWNER, isOwner)
            bundle.putBoolean(KEY_ROOM_RECOMMEND, roomRecommend)
            arguments = bundle
        }

    }

    // Nearest parent fragment implementing CompereHost, otherwise the activity if it does.
    private val listener: CompereHost? by lazy {
        var compereHost: CompereHost? = null
        var fragment = parentFragment
        // Stops at the first ancestor implementing CompereHost, so the nearest one wins. Being
        // lazy, the host is looked up once, on first use inside a click callback.
        while (fragment != null) {
            if (fragment !is CompereHost) {
                fragment = fragment.parentFragment
                continue
            }
            compereHost = fragment
            break
        }
        if (compereHost == null) {
            compereHost = activity as? CompereHost
        }
        compereHost
    }

    private val isAutoLink by lazy { arguments?.getBoolean(KEY_AUTO_LINK, false) ?: false }
    /**
     * Unlike the other flags, a missing key gives true, while null arguments give false.
     */
    private val isRoomRecommend by lazy { arguments?.getBoolean(KEY_ROOM_RECOMMEND, true) ?: false }
    private val isMc by lazy { arguments?.getBoolean(KEY_IS_MC, false) ?: false }
    private val isOwner by lazy { arguments?.getBoolean(KEY_IS_OWNER, false) ?: false }
    private val roomId by lazy { arguments?.getString(KEY_ROOM_ID) ?: "" }

    private val viewModel by viewModels<RoomSettingViewModel>()

    /**
     * viewModels() asks this factory when it first creates the view model, so the argument values
     * reach its constructor. isOwner is not passed and is used only by the screen.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = FragmentUtils.createViewModelFactory(this, RoomSettingViewModel::class.java) {
            RoomSettingViewModel(
                FragmentUtils.viewModelContext(this),
                roomId,
                isAutoLink,
                isRoomRecommend,
                isMc,
            )
        }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                var isRoomLocker = viewModel.roomLockedFlow().collectAsState()
                // collectAsState recomposes the screen whenever these flows emit, so the toggles
                // follow the view model's values.
                val isAutoLinkState = viewModel.autoLinkFlow().collectAsState()
                val isRecommendState = viewModel.roomRecommendFlow().collectAsState()
                // isMc and isOwner are plain values, not state, so they stay fixed for the
                // fragment's lifetime.
                RoomSettingScreen(isAutoLinkState.value,
                    isRecommendState.value,
                    isMc,
                    isOwner,
                    onEnergyManageClick = {
                        listener?.onRoomLockerClick()
                    },
                    onAutoMicToggle = {
                        viewModel.switchAutoLink()
                        listener?.onAutoConnectClick()
                    },
                    onKickListClick = {
                        listener?.onKickAllMicroClick()
                    },
                    onModifyRoomInfoClick = {
                        listener?.onSetTopicClick()
                    },
                    onRecommendToggle = {
                        viewModel.switchRoomRecommend {
                            // The host gets whatever value switchRoomRecommend passes to this
                            // callback, not the state read before the toggle.
                            listener?.onRoomRecommendChanged(it)
                        }
                    },
                    onMessageBlockClick = {
                        viewModel.switchUseGiftCard {
                            // The message-block action switches gift-card use in the view model
                            // and passes the callback's value on to the host.
                            listener?.onUseGiftCardChanged(it)
                        }
                    },
                    onBanTalkListClick = {
                        listener?.onUseProfileCardClick()
                    },
                    modifier = Modifier.height(474.dp)
                )
            }
        }
    }
}
