/*
 * Binds one background choice in a grid. The border drawable and the mask appear only while the
 * item is selected, a tag marks custom backgrounds, and the thumbnail loads with 16dp rounded
 * corners. A tap leaves the tapped row as the only selected Background in the owning
 * BackgroundAdapter, then redraws the whole list.
 */
package app.customize

import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import binder.ItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gartano.cp.common.util.DimensionUtil
import com.gartano.cp.webservice.bean.Background
import common.R as CommonR
import image.ImageLoader
import room.R

class BackgroundProvider : ItemProvider<Background>()
{
    override fun layoutId() = R.layout.item_background

    override fun convert(holder: BaseViewHolder, data: Background)
    {
        // Both branches set the border because holders are recycled; without the null branch a
        // reused cell could keep another item's border.
        if (data.isSelected)
        {
            holder.getView<FrameLayout>(R.id.flSelectedBorder).background = ContextCompat.getDrawable(context, CommonR.drawable.selected_background)
        }
        else
        {
            holder.getView<FrameLayout>(R.id.flSelectedBorder).background = null
        }
        holder.getView<FrameLayout>(R.id.flSelectedMask).visibility = if (data.isSelected) View.VISIBLE else View.GONE
        holder.setVisible(R.id.tvCustomTag, data.isCustomBg())

        ImageLoader.loadRounded(holder.getView(R.id.ivThumbnail), data.thumbnail, DimensionUtil.dp(16))

        holder.itemView.setOnClickListener {
            // In any other adapter the cast yields null and the tap does nothing.
            val adapter = holder.bindingAdapter as? BackgroundAdapter
            if (adapter != null)
            {
                // Entries that are not Background are skipped but still count in index, so
                // positions line up; tapping position 2 leaves only data[2] selected.
                adapter.data.forEachIndexed { index, item ->
                    if (item is Background)
                    {
                        item.isSelected = index == holder.layoutPosition
                    }
                }
                adapter.notifyDataSetChanged()
            }
        }
    }
}
