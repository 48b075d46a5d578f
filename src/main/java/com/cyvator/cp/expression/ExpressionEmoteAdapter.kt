/*
 * Shows each emote as a list row, loading its thumbnail URL into the image view and its name into
 * the text view. The name's typeface is set once, when a row's holder is created, so binding a
 * recycled row only changes the image and text.
 */
package com.cyvator.cp.expression

import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import app.resources.AppResources.LayoutIds
import app.resources.AppResources.ViewIds
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gartano.cp.webservice.bean.ExpressionEntity
import font.FontResources
import image.ImageLoader

/**
 * 表情适配器
 */
class ExpressionEmoteAdapter :
    BaseQuickAdapter<ExpressionEntity.Expression.Emote, BaseViewHolder>(LayoutIds.itemExpressionEmote) {

    override fun convert(holder: BaseViewHolder, item: ExpressionEntity.Expression.Emote) {
        ImageLoader.loadUrl(holder.getView<ImageView>(ViewIds.emoteImage), item.thumbnail)
        holder.setText(ViewIds.emoteName, item.name)
    }

    override fun onItemViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
        super.onItemViewHolderCreated(viewHolder, viewType)
        val textView: TextView = viewHolder.getView(ViewIds.emoteName)
        // Runs once per new holder rather than in convert, so recycled rows keep this font and it
        // is not looked up again on every bind.
        textView.typeface = ResourcesCompat.getFont(textView.context, FontResources.regular)
    }
}
