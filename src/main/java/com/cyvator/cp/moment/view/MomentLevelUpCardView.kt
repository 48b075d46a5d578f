/*
 * Shows a moment's level image, rounded, inside an inflated card layout; bindInfo is the only way
 * to set it and can be called again to rebind.
 */
package com.cyvator.cp.moment.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import binding.LevelUpCardBinding
import com.gartano.cp.common.util.DensityUtil
import com.gartano.cp.webservice.bean.feed.MomentInfo
import image.ImageLoader

class MomentLevelUpCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr) {
    private var binding: LevelUpCardBinding? = null

    init {
        binding = LevelUpCardBinding.inflate(
            LayoutInflater.from(context),
            this, true
        )
    }

    fun bindInfo(info: MomentInfo?) {
        // A null info gives the loader a null image source; the corner radius is 13dp converted to
        // pixels for the screen density.
        binding?.let { ImageLoader.loadRounded(it.ivLevel, info?.img, DensityUtil.dpToPx(13f)) }
    }

}
