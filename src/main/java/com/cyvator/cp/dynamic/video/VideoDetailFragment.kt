/*
 * Shows a video detail page as a Compose screen. The page feeds the view model's play state,
 * progress and cover flows into VideoDetailScreen, and sends player callbacks and user actions
 * back to the view model. Only progress changes, completion and the first rendered frame change
 * view-model state; buffering, seek and error callbacks are only logged. The video path comes from
 * the arguments bundle written by newInstance. Back hides the keyboard and finishes the host
 * activity rather than popping the fragment.
 */
package com.cyvator.cp.dynamic.video

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import com.gartano.cp.base.BaseFragment2
import com.gartano.cp.common.util.ViewHelper
import com.bralefen.play.BralefenPlayView
import video.detail.ui.VideoDetailScreen

class VideoDetailFragment : BaseFragment2() {

    /**
     * Read lazily on first access. requireArguments throws if the fragment was created without a
     * bundle, and a missing key gives an empty path.
     */
    private val videoPath: String by lazy {
        requireArguments().getString("video_path").orEmpty()
    }
    private val viewModel: VideoDetailViewModel by viewModels()

    companion object {
        // Writes "video_path", the same key that videoPath reads back.
        fun newInstance(videoPath: String) =
            VideoDetailFragment().apply {
                arguments = Bundle().apply {
                    putString("video_path", videoPath)
                }
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                // Each collectAsState keeps a subscription while the composition is active, so any
                // new value from these flows recomposes VideoDetailScreen.
                val playState by viewModel.playState.collectAsState()
                val progress by viewModel.progress.collectAsState()
                val showCover by viewModel.showCover.collectAsState()
                VideoDetailScreen(
                    isLoading = showCover,
                    vm = viewModel,
                    videoPath = videoPath,
                    playState = playState,
                    progress = progress,
                    onPlayStateListener = object : BralefenPlayView.PlayerListener {
                        override fun onBufferingStarted() {
                            getLogger().info("onBufferingStart")
                        }

                        override fun onBufferingStopped() {
                            getLogger().info("onBufferingStop")
                        }

                        override fun onProgressChanged(progress: Int, total: Int) {
                            getLogger().info("onProgress total:${total}, progress:${progress}")
                            // The player reports progress before total, but the view model takes
                            // total first, so the order differs from this callback's parameters.
                            viewModel.onProgressUpdate(total, progress)
                        }

                        override fun onError2(
                            what: Int, extra: Int
                        ) {
                            // Only logged; no view-model state changes on a player error.
                            getLogger().error("onProgress what:${what}, extra:${extra}")
                        }

                        override fun onCompletion2() {
                            getLogger().info("onPlayCompelete")
                            viewModel.onPlayComplete()
                        }

                        override fun onSeekComplete2() {
                            getLogger().info("onSeekCompelete")
                        }

                        override fun onRenderStart() {
                            getLogger().info("onPlayFirstFrame")
                            // Playback counts as started at the first rendered frame, not when
                            // play is requested.
                            viewModel.onPlayStarted()
                        }

                        override fun onVideoSizeChanged2(
                            width: Int, height: Int
                        ) {
                        }
                    },
                    onBackClick = {
                        ViewHelper.hideKeyboard(this@apply)
                        requireActivity().finish()
                    },
                    onVideoPlayClick = { viewModel.onPlayClick() },
                    onFastForward = {
                        viewModel.seekTo(it)
                    }
                )
            }
        }
    }

}
