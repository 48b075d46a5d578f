/*
 * Shows a CustomizeItem's title in the item_search_title row, whose tv_title view takes it; the
 * row sets no click listener.
 */
package app.customize

import app.resources.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import model.CustomizeItem
import provider.ItemProvider

/** Binds a [CustomizeItem] title row. */
class CustomizeItemProvider : ItemProvider<CustomizeItem>() {
    override val layoutId: Int
        get() = R.layout.item_search_title

    override fun convert(holder: BaseViewHolder, data: CustomizeItem) {
        holder.setText(R.id.tv_title, data.title)
    }
}
