/*
 * Binds the entry for adding a custom background. A tap calls customBgClick, and the name label is
 * set only when data.text() is non-empty.
 */
package app.customize

import binder.ItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import entity.CustomBgItem
import room.R

class CustomBgProvider(private val customBgClick: () -> Unit) : ItemProvider<CustomBgItem>()
{
    override fun layoutId(): Int = R.layout.item_custom_bg

    override fun convert(holder: BaseViewHolder, data: CustomBgItem)
    {
        holder.itemView.setOnClickListener {
            customBgClick()
        }
        // With empty text, tvName keeps its layout default or the text from an earlier bind.
        if (data.text().isNotEmpty())
        {
            holder.setText(R.id.tvName, data.text())
        }
    }
}
