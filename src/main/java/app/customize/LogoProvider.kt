package app.customize

import binder.ItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gartano.cp.common.util.DimensionUtil
import image.ImageLoader
import model.LogoItem
import room.R

/** The room cover; a tap picks and uploads a new one. */
class LogoProvider(private val customLogoClick: () -> Unit) : ItemProvider<LogoItem>() {
    override fun layoutId() = R.layout.item_customize_logo

    override fun convert(holder: BaseViewHolder, data: LogoItem) {
        // no cover chosen: the add placeholder stays
        ImageLoader.loadRoundedWithPlaceholder(holder.getView(R.id.ivLogo), data.background()?.thumbnail, DimensionUtil.dp(8), R.drawable.create_room_btn_add)
        holder.itemView.setOnClickListener { customLogoClick() }
    }
}
