/*
 * Shows a room invitation card with a rounded cover image and the room tag; tapping the cover
 * opens the element's schema with its uid appended. The bubble background is cleared and its
 * padding zeroed so the card's own layout fills the row.
 */
package com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.gartano.cp.common.util.DensityUtil
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageContentHolder
import com.tencent.qcloud.tuikit.tuichat.R
import com.tencent.qcloud.tuikit.tuichat.bean.message.InviteToRoomMessage
import image.ImageLoader
import app.analytics.IntentNavigator

class InviteToRoomMessageHolder(itemView: View) : MessageContentHolder<InviteToRoomMessage>(itemView) {
    override fun getVariableLayout(): Int {
        return R.layout.message_adapter_content_invite_to_room
    }

    private var ivBg: ImageView = itemView.findViewById(R.id.iv_invite_bg)
    private var tvRoomType: TextView = itemView.findViewById(R.id.tv_type)

    override fun layoutVariableViews(element: InviteToRoomMessage?, position: Int) {
        element ?: return
        // The first radius argument is 6dp and the other three are 12dp, so one corner is drawn
        // tighter than the rest.
        ImageLoader
            .loadMultiRounded(
                ivBg.context,
                element.cover,
                ivBg,
                DensityUtil.dpToPx(6F),
                DensityUtil.dpToPx(12F),
                DensityUtil.dpToPx(12F),
                DensityUtil.dpToPx(12F)
            )

        tvRoomType.text = element.roomTag
        ivBg.setOnClickListener {
            IntentNavigator.openUrl(itemView.context, (element.schema ?: "") + "&uid=" + element.uid)
        }

        setMessageBubbleBackground(null)
        setMessageBubbleZeroPadding()
    }
}
