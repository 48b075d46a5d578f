/*
 * Shows a Compose screen in a fragment with one switch for hiding big gift effects in a room.
 * newInstance stores the room id and the starting switch value as arguments. These are read lazily
 * and passed to MessageHideViewModel through a custom factory. The screen renders the view model's
 * hideBigGiftEffect state, and each click asks the view model to toggle it, whose callback then
 * notifies the nearest CompereHost.
 */
package com.gartano.cp.room.control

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
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.gartano.cp.base.BaseFragment2
import com.gartano.cp.common.util.contextOf
import com.gartano.cp.common.util.createFactory
import roomhost.CompereHost

class MessageHideFragment : BaseFragment2() {
    // Nearest parent fragment implementing CompereHost, otherwise the activity if it does.
    private val host: CompereHost? by lazy {
        // Parents are walked outward, so the closest implementing fragment wins over outer ones
        // and over the activity; the result is null if none implements it.
        generateSequence(parentFragment) { it.parentFragment }
                .filterIsInstance<CompereHost>()
                .firstOrNull()
                ?: activity as? CompereHost
    }

    private val hideBigGiftEffect: Boolean by lazy {
        // Missing arguments fall back to false.
        arguments?.getBoolean(KEY_HIDE_BIG_GIFT_EFFECT, false) ?: false
    }
    private val roomId: String by lazy {
        // Missing arguments or key give an empty room id.
        arguments?.getString(KEY_ROOM_ID).orEmpty()
    }

    private val viewModel by viewModels<MessageHideViewModel>()

    /**
     * Overridden so viewModels() builds MessageHideViewModel from the fragment's arguments, which
     * newInstance sets before the fragment is attached.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = createFactory(MessageHideViewModel::class.java) {
            MessageHideViewModel(contextOf(), roomId, hideBigGiftEffect)
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val height = 474.dp
        return ComposeView(requireContext()).apply {
            setContent {
                val hideBigGiftEffect by viewModel.hideBigGiftEffect.collectAsState()
                MessageHideScreen(
                    visible = hideBigGiftEffect,
                    onClick = {
                        viewModel.toggleHideBigGiftEffectSwitch {
                            host?.onMessageHideSettingChanged()
                        }
                    },
                    modifier = Modifier.height(height)
                )
            }
        }
    }

    companion object {
        private const val KEY_ROOM_ID = "key_room_id"
        private const val KEY_HIDE_BIG_GIFT_EFFECT = "key_hide_big_gift_effect"

        fun newInstance(roomId: String, hideBigGiftEffect: Boolean): MessageHideFragment {
            return MessageHideFragment().apply {
                arguments = bundleOf(
                    KEY_ROOM_ID to roomId,
                    KEY_HIDE_BIG_GIFT_EFFECT to hideBigGiftEffect
                )
            }
        }
    }
}
