/*
 * Fills one collected-room row from a RoomCollectInfo and sends its taps to the listener of the
 * owning RoomCollectAdapter.
 */
package com.cyvator.cp.user.collects

import com.chad.library.adapter.base.binder.QuickItemBinder as b_2
import android.view.View
import android.widget.ImageView
import app.analytics.ClipboardHelper
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gartano.cp.webservice.bean.room.RoomCollectInfo
import com.gartano.cp.common.util.DensityUtil as DisplayUtils
import image.ImageLoader
import resources.R

class RoomCollectProvider : b_2<RoomCollectInfo>() {
    override fun getLayoutId(): Int {
        return R.layout.item_room_collect
    }

    override fun convert(helper: BaseViewHolder, item: RoomCollectInfo) {
        // A null watching shows "0"; the open views show only when isOpen is exactly true, so null
        // counts as closed.
        helper.setText(R.id.title, item.title)
            .setText(R.id.room_id, "ID:${item.roomid}")
            .setText(R.id.watching, item.watching?.toString() ?: "0")
            .setGone(R.id.open_action, item.isOpen != true)
            .setGone(R.id.open_status, item.isOpen != true)

        // Corner radius is 14 dp turned into pixels.
        ImageLoader.loadRounded(helper.getView<ImageView>(R.id.logo), item.logo, DisplayUtils.dpToPx(14))

        helper.getView<View>(R.id.open_action).setOnClickListener {
            // This view fires cancel-collect; a null roomid, or an adapter that is not a
            // RoomCollectAdapter, makes the tap do nothing.
            item.roomid?.let { id ->
                (adapter as? RoomCollectAdapter)?.listener?.onCancelCollect(id)
            }
        }

        // layoutPosition is read at tap time, so it follows the row's current place.
        helper.getView<View>(R.id.item_content).setOnClickListener {
            item.roomid?.let { id ->
                (adapter as? RoomCollectAdapter)?.listener?.onItemClick(
                    helper.layoutPosition,
                    id,
                    item.addtime
                )
            }
        }
        // Copies the bare roomid, without the "ID:" prefix shown on screen.
        helper.getView<View>(R.id.copy_id).setOnClickListener {
            item.roomid?.let {
                ClipboardHelper.copyText(context, "id", it)
            }
        }
    }

}
