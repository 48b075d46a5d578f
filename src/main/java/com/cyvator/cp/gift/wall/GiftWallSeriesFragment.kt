/*
 * Hosts the gift wall series screen in a fragment. newInstance passes in the owner's uid, avatar
 * and frame as arguments, and onCreateView hands them to a Compose GiftWallSeriesScreen backed by
 * a GiftWallSeriesViewModel. Clicks on the screen come back as GiftWallSeriesEvent values.
 * handleEvent routes each one to an H5 page, the native series detail activity, or a collector
 * fetch on the view model.
 */
package com.cyvator.cp.gift.wall

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import app.analytics.IntentNavigator
import app.analytics.UrlConfig
import app.gift.detail.GiftWallSeriesScreen
import com.gartano.cp.base.BaseFragment2
import com.cyvator.cp.activity.GiftWallSeriesDetailActivity

class GiftWallSeriesFragment : BaseFragment2() {
    companion object {
        /**
         * Stores values under fixed keys that the lazy properties below read back; uid is
         * required, while avatar and frame may be null.
         */
        fun newInstance(uid: String, avatar: String?, avatarFrame: String?): GiftWallSeriesFragment {
            val fragment = GiftWallSeriesFragment()
            val bundle = Bundle()
            bundle.putString("key_uid", uid)
            bundle.putString("key_avatar", avatar)
            bundle.putString("key_avatar_frame", avatarFrame)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Throws on first access if the fragment has no arguments or no key_uid, as happens when it is
     * not created through newInstance.
     */
    private val uid: String by lazy { requireArguments().getString("key_uid")!! }
    private val avatar: String? by lazy { requireArguments().getString("key_avatar") }
    private val avatarFrame: String? by lazy { requireArguments().getString("key_avatar_frame") }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val context = requireContext()
        return ComposeView(context).apply {
            setContent {
                val context = LocalContext.current
                // viewModel() scopes the instance to the current ViewModelStoreOwner, so
                // recomposition reuses it and the factory only runs when none exists yet.
                val viewModel: GiftWallSeriesViewModel = viewModel(factory = GiftWallSeriesViewModelFactory(context, uid))
                GiftWallSeriesScreen(
                    uid = uid,
                    avatarUrl = avatar,
                    frameUrl = avatarFrame,
                    onBackClick = { requireActivity().finish() },
                    onDetailClick = { IntentNavigator.openH5FullScreen(requireActivity(), UrlConfig.getJimuUrl()) },
                    interactionEvents = { event ->
                        handleEvent(event, viewModel)
                    },
                    modifier = Modifier,
                    vm = viewModel
                )
            }
        }
    }

    /**
     * Only the collectors case uses viewModel; the other events just open pages.
     */
    private fun handleEvent(event: GiftWallSeriesEvent, viewModel: GiftWallSeriesViewModel?) {
        when (event) {
            is GiftWallSeriesEvent.ClickSalonEvent -> {
                IntentNavigator.openH5FullScreen(requireActivity(), UrlConfig.getGlorySalonUrl())
            }
            is GiftWallSeriesEvent.OpenSeriesDetailEvent -> {
                val item = event.series
                // Series with a detail page open it natively, others open their link if present
                if (item.hasDetail) {
                    GiftWallSeriesDetailActivity.start(requireActivity(), uid, item.seriesId)
                } else {
                    // A series with neither a detail page nor a url does nothing when clicked.
                    item.url?.let { url ->
                        IntentNavigator.openH5FullScreen(requireActivity(), url)
                    }
                }
            }
            is GiftWallSeriesEvent.ClickCollectorsEvent -> {
                // Passes the fragment's uid with the clicked series id; handleEvent does nothing
                // with any result.
                viewModel?.fetchCollectors(uid, event.series.seriesId)
            }
        }
    }
}
