package app.customize

import binder.ItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gartano.cp.common.util.StringParser
import com.gartano.cp.webservice.bean.RoomUserEntity
import image.ImageLoader
import room.R

/**
 * Binds a room user row: nickname, contribution label, circular avatar with frame, and an optional
 * title logo and level badge. Each optional part is shown or hidden on every bind, so recycled
 * rows don't show another user's state.
 */
class RoomUserProvider : ItemProvider<RoomUserEntity>()
{
    override fun layoutId() = R.layout.item_room_user

    override fun convert(holder: BaseViewHolder, data: RoomUserEntity)
    {
        holder.setText(R.id.tvName, data.nickname)
        // Zero or a negative value hides the label; 1500 becomes "贡献值 " followed by
        // StringParser.formatNumber(1500).
        if (data.contribution > 0)
        {
            holder.setVisible(R.id.tvContribution, true)
            holder.setText(R.id.tvContribution, "贡献值 ${StringParser.formatNumber(data.contribution)}")
        }
        else
        {
            holder.setVisible(R.id.tvContribution, false)
        }

        ImageLoader.run {
            loadCircle(holder.getView(R.id.ivAvatar), data.avatar)
            loadUrl(holder.getView(R.id.ivAvatarFrame), data.avatar_frame)

            // Elvis binds tighter than >, so a null or empty titleLogo counts as length 0 and
            // hides the logo.
            if (data.equipments?.titleLogo?.length ?: 0 > 0)
            {
                loadUrl(holder.getView(R.id.ivTitleLogo), data.equipments?.titleLogo)
                holder.setVisible(R.id.ivTitleLogo, true)
            }
            else
            {
                holder.setVisible(R.id.ivTitleLogo, false)
            }

            // levelIcon alone decides whether the whole level layout shows; the level number is
            // written only when it does.
            if (data.levelIcon?.length ?: 0 > 0)
            {
                loadUrl(holder.getView(R.id.ivLevelIcon), data.levelIcon)
                holder.setText(R.id.tvLevel, data.level.toString())

                holder.setVisible(R.id.levelLayout, true)
            }
            else
            {
                holder.setVisible(R.id.levelLayout, false)
            }
        }
    }
}
