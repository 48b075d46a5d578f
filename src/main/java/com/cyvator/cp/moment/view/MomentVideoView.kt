/*
 * Shows a moment's video as a fixed-size cover in Compose and opens VideoDetailActivity with the
 * video's url when the cover is tapped. setData replaces the Compose content on every call, and a
 * moment with no cover gets empty content instead, so no earlier cover is left behind.
 */
package com.cyvator.cp.moment.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.compose.foundation.layout.Box
import androidx.compose.ui.Alignment
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.MomentVideoBinding
import com.gartano.cp.webservice.bean.feed.VideoMoment
import com.cyvator.cp.activity.VideoDetailActivity
import publish.DynamicPublishScreen

class MomentVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private var binding: MomentVideoBinding? = null

    init {
        binding = MomentVideoBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun setData(moment: VideoMoment?) {
        // Without a cover this clears any earlier compose content and returns.
        if (moment?.cover == null) {
            binding?.composeTextView?.setContent {}
            return
        }
        val binding = binding ?: return
        binding.composeTextView.setContent {
            Box(contentAlignment = Alignment.TopStart) {
                // The cover is always 119 by 192, whatever the video's own size.
                DynamicPublishScreen.VideoCover(
                    coverBean = moment.cover?.toCoverBean(),
                    width = 119f,
                    height = 192f,
                    openPreviewListener = {
                        moment.url?.let { VideoDetailActivity.start(context, it) }
                    },
                )
            }
        }
    }
}
