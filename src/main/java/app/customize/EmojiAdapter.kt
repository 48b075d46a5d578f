/*
 * Shows each EmojiEntity as mood text and an image. The text colour and the view's selected state
 * follow item.isSelected. A tap leaves only the tapped position selected and redraws every row.
 */
package app.customize

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gartano.cp.webservice.bean.EmojiEntity
import image.ImageLoader
import room.R

class EmojiAdapter :
    BaseQuickAdapter<EmojiEntity, BaseViewHolder>(R.layout.item_emoji)
{
    override fun convert(holder: BaseViewHolder, item: EmojiEntity)
    {
        holder.setText(R.id.tvMood, item.mood)
        holder.setTextColor(R.id.tvMood, holder.itemView.resources.getColor(if (item.isSelected) R.color.text_selected else R.color.text_normal))
        ImageLoader.loadUrl(holder.getView(R.id.ivEmoji), item.url)

        holder.itemView.isSelected = item.isSelected
        holder.itemView.setOnClickListener {
            // Every entry is rewritten, so with three emojis a tap on position 1 gives false,
            // true, false.
            data.forEachIndexed { index, emoji ->
                emoji.isSelected = index == holder.layoutPosition
            }
            notifyDataSetChanged()
        }
    }
}
