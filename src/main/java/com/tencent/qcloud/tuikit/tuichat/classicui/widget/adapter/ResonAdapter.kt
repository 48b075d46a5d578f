/*
 * Binds each ReasonEntity to an item_reason row, showing its text and copying isSelected onto the
 * row view's selected state. A click rewrites every entity's flag in place so only the clicked
 * position is true, then redraws all rows.
 */
package com.tencent.qcloud.tuikit.tuichat.classicui.widget.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tencent.qcloud.tuikit.tuichat.AppResourceIds

class ResonAdapter : BaseQuickAdapter<ReasonEntity, BaseViewHolder>(AppResourceIds.layout.item_reason) {
    override fun convert(holder: BaseViewHolder, item: ReasonEntity) {
        holder.setText(AppResourceIds.id.tv_reason, item.reason)
        holder.itemView.isSelected = item.isSelected
        // Single choice: only the clicked item stays selected
        holder.itemView.setOnClickListener {
            // The position is read when the click happens, so it matches the row's current place;
            // for example, tapping row 2 sets index 2 true and all other indices false.
            data.forEachIndexed { index, reasonEntity ->
                reasonEntity.isSelected = index == holder.layoutPosition
            }
            // A full refresh is needed because the previously selected row changes as well.
            notifyDataSetChanged()
        }
    }
}
