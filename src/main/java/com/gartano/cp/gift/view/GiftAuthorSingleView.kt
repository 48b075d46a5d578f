/*
 * Shows one receiver's avatar filling the frame, with a small square mark pinned to its bottom-end
 * corner that signals selection. setData binds a RoomAuthor and keeps it readable through author.
 * setAllSelected drives both the view's selected state and the mark, while setContentVisibility
 * hides or shows only the avatar.
 */
package com.gartano.cp.gift.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.gartano.cp.common.util.DimensionUtil
import com.gartano.cp.gift.viewmodel.RoomAuthor
import image.ImageLoader

/**
 * One receiver's avatar in the gift panel, with the mark shown while it is selected.
 */
class GiftAuthorSingleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val avatar = ImageView(context)
    private val selectedMark = View(context)
    var author: RoomAuthor? = null
        private set

    init {
        addView(avatar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        selectedMark.setBackgroundColor(0xFF7B5CFA.toInt())
        selectedMark.visibility = GONE
        val size = DimensionUtil.dp(10)
        // The mark is a 10dp square anchored bottom-end and added after the avatar, so it draws on
        // top of it.
        addView(selectedMark, LayoutParams(size, size, Gravity.END or Gravity.BOTTOM))
    }

    /** selectedView: this is the big avatar of the single selected receiver. */
    fun setData(author: RoomAuthor, selectedView: Boolean) {
        this.author = author
        author.avatar?.takeIf { it.isNotEmpty() }?.let { ImageLoader.loadUrl(avatar, it) }
        contentDescription = author.name
        // With selectedView false, the mark keeps whatever visibility setAllSelected last gave it.
        if (selectedView) selectedMark.visibility = GONE
    }

    fun setContentVisibility(visibility: Int) {
        avatar.visibility = visibility
    }

    fun setAllSelected(selected: Boolean) {
        isSelected = selected
        selectedMark.visibility = if (selected) VISIBLE else GONE
    }
}
