/*
 * Shows the view model's notices one at a time as a banner that slides in from the right edge,
 * pauses in the middle and slides out to the left. The fragment's view is a ComposeView whose
 * content is set only once the view has a measured width, since the slide positions come from that
 * width. The first entry of viewModel.notices decides what is drawn, and when its slide finishes
 * the notice is passed to viewModel.addNotice. A new first entry resets the offset and plays
 * another slide.
 */
package com.gartano.cp.room.notice

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.keyframes
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.gartano.cp.base.BaseFragment2
import com.gartano.cp.common.util.ViewSuspendUtils
import kotlinx.coroutines.android.awaitFrame
import kotlinx.coroutines.launch

class RoomNoticeFragment : BaseFragment2() {

    val viewModel: NoticeViewModel by viewModels()

    companion object {
        // The new fragment gets an empty arguments Bundle.
        fun newInstance() = RoomNoticeFragment().apply {
            arguments = Bundle()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).also { setNoticeContent(it) }
    }

    /**
     * Passes the notice to the view model's prioritizeNotice; what appears on screen follows only
     * from the notices state collected in setNoticeContent.
     */
    fun submitNotice(notice: Notice) {
        viewModel.prioritizeNotice(notice)
    }

    private fun setNoticeContent(composeView: ComposeView) {
        composeView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        )
        // The width is read once, in pixels, when the wait ends, and turned into dp inside the
        // composition; a later change of the view's width does not update containerLineWidth.
        lifecycleScope.launch {
            // 等待视图完成测量，拿到宽度后再设置内容
            while (composeView.width == 0) {
                ViewSuspendUtils.awaitLayout(composeView)
            }
            val containerLineWidth = composeView.width
            composeView.setContent {
                val containerWidth = with(LocalDensity.current) { containerLineWidth.toDp() }
                val notices by viewModel.notices.collectAsState()
                // With no notices nothing is composed, and the block runs again when the collected
                // list changes.
                if (notices.isEmpty()) return@setContent

                val triggerNotice = notices[0]
                // SimpleNotice banners are 320dp wide and every other type is 341dp; this width
                // sets both the centre position and the off-screen exit point.
                val constructorDp =
                    if (triggerNotice is SimpleNotice)
                        320.dp
                    else
                        341.dp
                // Keyed on the current notice, so each new head starts again at the right edge of
                // the container.
                var offsetX by remember(triggerNotice) { mutableStateOf(containerWidth) }

                LaunchedEffect(triggerNotice) {
                    // Waiting one frame lets the first composition use containerWidth as the
                    // starting value, so the new target that follows starts the keyframes run.
                    awaitFrame()
                    offsetX = -constructorDp
                }

                var playWeight by remember(triggerNotice) {
                    mutableIntStateOf(
                        when {
                            // The pause is 0 when a non-RoomWeightNotice head is followed by a
                            // RoomWeightNotice; otherwise it is the head's weight, and a null
                            // weight counts as 0.
                            notices.size > 1 && triggerNotice !is RoomWeightNotice && notices[1] is RoomWeightNotice -> 0
                            else -> triggerNotice.weight ?: 0
                        }
                    )
                }

                val targetOffsetX =
                    animateDpAsState(
                        targetValue = offsetX, animationSpec = keyframes {
                            // For example, weight 2000 gives 3000ms: the banner reaches the centre
                            // at 500ms, stays there until 2500ms and leaves by 3000ms. With a
                            // 400dp container and a 320dp banner, the centre is 400/2 − 320/2 =
                            // 40dp.
                            durationMillis = playWeight + 1000
                            // 初始位置
                            containerWidth at 0
                            // 快速到达中心
                            (containerWidth / 2 - constructorDp / 2) at 500 with (FastOutSlowInEasing)
                            // 在中心停留
                            (containerWidth / 2 - constructorDp / 2) at 500 + playWeight
                            // 快速滑出屏幕
                            -constructorDp at 1000 + playWeight with (FastOutSlowInEasing)
                        }, label = "",
                        finishedListener = {
                            viewModel.addNotice(triggerNotice)
                        }
                    )

                // A notice that is neither SimpleNotice nor RoomWeightNotice leaves the 60dp box
                // empty, but its slide still runs and its finish still calls addNotice.
                Box(Modifier.fillMaxWidth().height(60.dp)) {
                    when (triggerNotice) {
                        is SimpleNotice -> SimpleNoticeCompose(
                            constructorDp,
                            targetOffsetX.value,
                            triggerNotice
                        )

                        is RoomWeightNotice -> RoomWeightNoticeCompose(
                            constructorDp,
                            targetOffsetX.value,
                            triggerNotice
                        )

                        else -> {
                        }
                    }
                }
            }
        }
    }
}
