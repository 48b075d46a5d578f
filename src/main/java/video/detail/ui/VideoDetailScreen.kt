/*
 * Builds a full-screen video screen: a native player view fills a Box, then either a black loading
 * overlay or a bottom control row is stacked over it, and a back button is drawn last on top. The
 * caller supplies isLoading, playState and progress, which decide what each recomposition shows.
 * All user actions leave through callbacks: play/pause taps, the seek fraction when a slider
 * gesture ends, and back.
 */
package video.detail.ui

import theme.AppScaffold
import resources.R
import com.gartano.cp.baseui.views.common.LoadingViewWithBlackBg
import com.gartano.cp.common.util.Logger
import com.bralefen.play.BralefenPlayView
import com.cyvator.cp.dynamic.video.CPPlayView
import com.cyvator.cp.dynamic.video.PlayProgress
import com.cyvator.cp.dynamic.video.PlayState
import com.cyvator.cp.dynamic.video.VideoDetailViewModel
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.SliderState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView

@Composable
fun VideoDetailScreen(
    isLoading: Boolean,
    vm: VideoDetailViewModel,
    videoPath: String,
    playState: PlayState,
    progress: PlayProgress?,
    onPlayStateListener: BralefenPlayView.PlayerListener,
    onBackClick: () -> Unit,
    onVideoPlayClick: () -> Unit,
    onFastForward: (Float) -> Unit,
) {

    AppScaffold {

        Box(modifier = Modifier.fillMaxSize()) {
            // factory runs only when this view first enters composition, so the view model, the
            // initial path and the listener are bound once; a different onPlayStateListener passed
            // later is not applied, while update hands the current videoPath to the existing view
            // instead of recreating it.
            AndroidView(
                modifier = Modifier,
                factory = { context ->
                    CPPlayView(context, vm, videoPath).apply {
                        setListener(onPlayStateListener)
                    }
                },
                update = {
                    it.setVideoPath(videoPath)
                }
            )
            // While loading, the control row is not composed at all, and isClickable makes the
            // full-size overlay consume touches so they do not reach the player underneath.
            if (isLoading) {
                AndroidView(
                    modifier = Modifier.fillMaxSize(),
                    factory = { context ->
                        LoadingViewWithBlackBg(
                            context
                        ).apply { isClickable = true }
                    }
                )
            } else {
                // Pinned to the bottom-left corner, with navigationBarsPadding keeping the
                // controls above the system navigation bar.
                Row(
                    modifier = Modifier
                        .align(Alignment.BottomStart)
                        .navigationBarsPadding()
                        .padding(
                            horizontal = 19.dp, vertical = 15.dp
                        ),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Image(
                        painter = painterResource(
                            id = when (playState) {
                                // Only PLAYING shows the pause icon; every other state shows play.
                                PlayState.PLAYING -> R.drawable.ic_pause
                                else -> R.drawable.ic_play
                            }
                        ),
                        contentDescription = "",
                        modifier = Modifier
                            .clickable {
                                // The tap only reports to the caller, so the icon changes only
                                // when a new playState comes back; clickable sits before size, so
                                // the tap area is the 28dp icon.
                                onVideoPlayClick.invoke()
                            }
                            .size(28.dp),
                    )

                    // Holds the last fraction reported by onValueChange and keeps it across
                    // gestures; it starts at 0f, and onValueChangeFinished sends whatever value it
                    // holds at that moment.
                    val sliderPosition = remember { mutableFloatStateOf(0f) }
                    val progressPercent = when (progress) {
                        // Playback fraction, e.g. progress 30 of total 120 gives 30f / 120 = 0.25;
                        // a null progress puts the thumb at 0.
                        null -> 0f
                        else -> progress.progress.toFloat() / progress.total
                    }
                    // One source is shared by the slider and the custom thumb, so the thumb sees
                    // the same press and drag interactions the slider emits.
                    val interactionSource = remember { MutableInteractionSource() }

                    // The slider's value follows playback progress, not the drag. The dragged
                    // fraction is sent once through onFastForward, when the gesture ends.
                    // material3's value-based Slider takes no thumb, so the value goes through a state.
                    val sliderState = remember { SliderState() }
                    // Reassigned on every recomposition, so each new progress value moves the
                    // thumb back to the playback position.
                    sliderState.value = progressPercent
                    Slider(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(6.dp),
                        state = sliderState,
                        onValueChange = { newValue ->
                            Logger.w("VideoDetail", "onValueChange Slider newValue:$newValue")
                            sliderPosition.floatValue = newValue
                        },
                        onValueChangeFinished = {
                            Logger.i(
                                "VideoDetail",
                                "onValueChangeFinished Slider newValue:${sliderPosition.floatValue}"
                            )
                            onFastForward.invoke(sliderPosition.floatValue)
                        },
                        colors = SliderDefaults.colors(activeTrackColor = Color.White),
                        interactionSource = interactionSource,
                        thumb = {
                            Box(
                                contentAlignment = Alignment.CenterEnd,
                                modifier = Modifier
                                    .padding(start = 4.dp)
                                    .height(28.dp)
                            ) {
                                // An 8dp thumb is placed at the center-end of a 28dp-tall box with
                                // 4dp start padding.
                                SliderDefaults.Thumb(
                                    interactionSource = interactionSource,
                                    colors = SliderDefaults.colors(
                                        thumbColor = Color.White,
                                    ),
                                    thumbSize = DpSize(8.dp, 8.dp),
                                )
                            }
                        }
                    )
                }
            }
            // Drawn last among the Box's children, so it sits above the loading overlay and stays
            // tappable while loading; statusBarsPadding keeps it below the status bar.
            Image(
                painter = painterResource(id = R.drawable.ic_back),
                contentDescription = "",
                modifier = Modifier
                    .statusBarsPadding()
                    .padding(horizontal = 15.dp, vertical = 12.dp)
                    .clickable {
                        // Because padding comes before clickable, only the 28dp icon responds, not
                        // its surrounding padding.
                        onBackClick.invoke()
                    }
                    .size(28.dp),
            )
        }
    }

}
