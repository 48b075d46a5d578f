/*
 * Shows a Compose search screen inside a fragment and routes its callbacks to a view model built
 * for one room. A non-empty query starts a search, and picking an item calls addUser. A successful
 * add closes the search through the nearest CompereHost, and a failed add shows a toast with the
 * error message. One-off events from the view model are collected only while the fragment is
 * resumed, and a failed search result shows a toast.
 */
package com.gartano.cp.room.comperemanager

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.gartano.cp.base.BaseFragment2
import com.gartano.cp.common.util.FragmentUtils
import compere.CompereHost
import kotlinx.coroutines.launch
import theme.AppScaffold
import app.analytics.ToastHelper

class RoomCompereSearchFragment : BaseFragment2() {

    private val viewModel: RoomCompereSearchViewModel by viewModels()

    /**
     * The !! throws if the fragment was created without a room ID, so instances must come from
     * newInstance. The check first runs when the view model factory is used.
     */
    val roomId: String by lazy {
        requireArguments().getString(KEY_ROOM_ID)!!
    }

    /**
     * May be null and is passed unchanged to the screen.
     */
    private val anchors by lazy {
        requireArguments().getString(KEY_ANCHORS)
    }

    // Nearest parent fragment implementing CompereHost, otherwise the activity if it does
    private val compereHost: CompereHost? by lazy {
        // Climbs one parent at a time until a fragment implements CompereHost, so an outer host is
        // found even through nested fragments.
        var p = parentFragment
        while (p != null) {
            if (p is CompereHost) {
                return@lazy p
            }
            p = p.parentFragment
        }
        return@lazy (activity as? CompereHost)
    }

    companion object {
        private const val KEY_ROOM_ID = "key_room_id"
        private const val KEY_ANCHORS = "key_anchors"

        fun newInstance(roomId: String, anchors: String?): RoomCompereSearchFragment {
            return RoomCompereSearchFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_ROOM_ID, roomId)
                    putString(KEY_ANCHORS, anchors)
                }
            }
        }
    }

    private fun handleEvent(event: SearchState) {
        when (event) {
            is SearchState.SearchResult -> {
                // A successful search shows nothing here.
                if (!event.isSuccess()) {
                    ToastHelper.showShortToast(requireContext().applicationContext, "抱歉，未找到该用户")
                }
            }
        }
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() {
            // The factory passes roomId into the view model, which is why roomId is read on first
            // access to viewModel.
            return FragmentUtils.createViewModelFactory(this, RoomCompereSearchViewModel::class.java) {
                RoomCompereSearchViewModel(roomId)
            }
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewLifecycleOwner.lifecycleScope.launch {
            // This uses the fragment's lifecycle, not the view's, so collection stops when the
            // fragment drops below RESUMED and restarts on resume.
            this@RoomCompereSearchFragment.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.events.collect {
                    Log.d("RoomCompere", "handleEvent:$it")
                    handleEvent(it)
                }
            }
        }
        val view = ComposeView(requireContext())
        view.setContent {
            val result by viewModel.searchResults.collectAsState()
            AppScaffold {
                RoomCompereSearchScreen(anchors, result,
                    onItemClick = {
                        viewModel.addUser(it, this, {
                            // With no host found, a successful add leaves the screen open.
                            compereHost?.closeSearch()
                        }) {
                            ToastHelper.showShortToast(requireContext(), "添加失败:${it.errmsg}")
                        }
                    },
                    onBack = {
                        compereHost?.closeSearch()
                    },
                    onSearch = {
                        if (it.isEmpty()) {
                            // Only an empty string is rejected, so a whitespace-only query is
                            // still searched.
                            ToastHelper.showShortToast(requireContext(), "请输入搜索ID")
                        } else {
                            viewModel.search(it, 20)
                        }
                    },
                    modifier = Modifier.height(474.dp))
            }
        }
        return view
    }
}
