/*
 * Writes the heading into tvCustomizeTitle; the nested diff callback keys rows by their title.
 */
package app.customize

import androidx.recyclerview.widget.DiffUtil
import binder.ItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import model.TitleItem
import room.R

/** A section heading of the room customising list. */
class TitleProvider : ItemProvider<TitleItem>() {
    override fun layoutId() = R.layout.item_customize_title

    override fun convert(holder: BaseViewHolder, data: TitleItem) {
        holder.setText(R.id.tvCustomizeTitle, data.title)
    }

    class ClickListener : DiffUtil.ItemCallback<TitleItem>() {
        /**
         * Headings with equal titles count as one row, so a renamed heading is removed and
         * inserted, not updated in place.
         */
        override fun areItemsTheSame(oldItem: TitleItem, newItem: TitleItem) = oldItem.title == newItem.title
        override fun areContentsTheSame(oldItem: TitleItem, newItem: TitleItem) = oldItem == newItem
    }
}
