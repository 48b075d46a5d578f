/*
 * Fills a relation card with two image URLs, two circular avatars and two nicknames from a
 * MomentInfo, and tints both names with the card's font colour when it can be parsed.
 */
package com.cyvator.cp.moment.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.MomentRelationCardBinding
import com.gartano.cp.webservice.bean.feed.MomentInfo
import image.ImageLoader

class MomentRelationCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private var binding: MomentRelationCardBinding? = null

    init {
        binding = MomentRelationCardBinding.inflate(android.view.LayoutInflater.from(context), this, true)
    }

    /**
     * A null info or null fields still reach every loader call, and set both names to null text;
     * only the colour keeps its earlier value.
     */
    fun bind(info: MomentInfo?) {
        binding?.let { b ->
            val loader = ImageLoader
            loader.loadUrl(b.ivBg, info?.img ?: "")
            loader.loadUrl(b.ivBind, info?.img2 ?: "")
            loader.loadCircle(b.ivMe, info?.my?.avatar ?: "")
            loader.loadCircle(b.ivOther, info?.other?.avatar ?: "")
            b.tvMe.text = info?.my?.nickName
            b.tvOther.text = info?.other?.nickName
            // A null color, or one parseColor can't parse (such as a missing '#'), leaves the text
            // colour from the previous bind.
            val cardfontColor = info?.cardfontColor?.let { runCatching { android.graphics.Color.parseColor(it) }.getOrNull() }
            cardfontColor?.let { b.tvMe.setTextColor(it) }
            cardfontColor?.let { b.tvOther.setTextColor(it) }
        }
    }
}
