/*
 * Hosts a Compose-drawn PK progress panel inside a fragment and sends host calls on to one
 * fragment-scoped view model. The host pushes page, item, loading and index changes through the
 * public setters. Each setter passes its value straight to a view-model method. The composed view
 * reads the ui, progress and result state flows and redraws whenever they emit. A separate
 * collector, started in onCreate, turns vote-state emissions into attack dialogs.
 */
package com.gartano.cp.room.seat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.log.AppLogger
import seat.pkprogress.PkProgressBar
import app.galdeto.GaldeToBean
import theme.AppScaffold
import kotlinx.coroutines.launch

class PkProgressFragment : Fragment() {

    /**
     * The viewModels() delegate scopes this view model to the fragment, so the setters, the
     * collector and the composed view all share one instance, and it survives configuration
     * changes.
     */
    private val viewModel: PkProgressViewModel by viewModels()

    /**
     * The value is read lazily on first use. requireArguments throws if the fragment was built
     * without arguments, so instances must come from newInstance. getString gives null when the
     * key is absent, which is why every use site applies an elvis fallback.
     */
    private val roomId by lazy {
        requireArguments().getString("key_room_id")
    }

    /**
     * Launched from onCreate. Each call adds another collector on the lifecycle scope.
     */
    fun getDate() {
        lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    viewModel.pkBlitzVoteState.collect { voteListState ->
                        AppLogger.log("PkProgressFragment", "voteListState:$voteListState")
                        // Each non-null emission builds and shows a new attack dialog. A null
                        // emission shows nothing. Collected only while started, so show never
                        // commits after the state is saved.
                        val dialog =
                            voteListState?.let { PkAttackFragment.create(it, roomId ?: "") }
                        dialog?.show(childFragmentManager, "PkAttackFragment")
                    }
                }
        }
    }

    fun selectPage(position: Int) {
        viewModel.updateProgress(position)
    }

    fun selectItem(galdeToRecord: GaldeToBean) {
        viewModel.onDataChanged(galdeToRecord)
    }

    /**
     * The flag is forwarded unchanged to setResultShown.
     */
    fun setLoading(isLoading: Boolean) {
        viewModel.setResultShown(isLoading)
    }

    fun setIndex(index: Int) {
        viewModel.onPkResultChanged(index)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The vote-state collector starts here rather than in onCreateView, so it runs on the
        // fragment's lifecycle scope, independent of the view, while the fragment is started.
        getDate()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                // collectAsState recomposes this content on each emission. The value may be null,
                // so stages are passed on as nullable.
                val uiStateValue by viewModel.uiState.collectAsState()
                val state = viewModel.pkResultState.collectAsState()
                AppScaffold {
                    Box(
                        modifier = Modifier
                            .width(355.dp)
                            .clickable { },
                        contentAlignment = Alignment.TopStart
                    ) {
                        Box(
                            modifier = Modifier.Companion
                                .padding(top = 16.dp)
                                .fillMaxWidth()
                                .height(52.dp)
                                .align(Alignment.TopStart)
                        ) {
                            Image(
                                painter = painterResource(PkIcons.progressBackground),
                                contentDescription = "",
                                modifier = Modifier.Companion.fillMaxSize(),
                                contentScale = ContentScale.FillBounds
                            )
                            // The callback receives the tapped stage. Only a stage whose
                            // isLastStage is true requests the vote list for this room; taps on
                            // other stages do nothing here.
                            StageSection(uiStateValue?.stages) {
                                if (it.isLastStage) {
                                    viewModel.getPkBlitzVoteList(
                                        requireContext(),
                                        roomId = roomId ?: ""
                                    )
                                }
                            }

                            // progressState holds a pair. Its first and second are passed by
                            // position to PkProgressBar, and the result state supplies the badge.
                            val uiState by viewModel.progressState.collectAsState()
                            PkProgressBar(
                                Modifier
                                    .padding(bottom = 6.dp)
                                    .width(325.dp)
                                    .align(Alignment.BottomCenter),
                                uiState.first,
                                uiState.second,
                                badge = state.value
                            )
                        }
                        // A Box draws later children on top, so this header lies over the progress
                        // box at the top start.
                        PKStateTop(uiStateValue)
                    }
                }
            }
        }
    }

    companion object Factory {
        /**
         * The factory stores roomId under the same key that the lazy roomId property reads back.
         */
        fun newInstance(roomId: String): PkProgressFragment {
            return PkProgressFragment().apply {
                arguments = Bundle().apply {
                    putString("key_room_id", roomId)
                }
            }
        }
    }
}
