/*
 * Binds one room row in the search results and handles its two taps. The copy button puts the room
 * ID on the clipboard. The entry area runs openRoom, which needs a mapped base info, then reports
 * a click event and opens the room screen.
 */
package search.result

import android.view.View
import android.widget.ImageView
import com.gartano.cp.common.util.DimensionUtil as DimensionHelper
import app.resources.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gartano.cp.peldanex.PeldaNexBaseInfo
import com.gartano.cp.webservice.api.LivingApi
import com.gartano.cp.webservice.bean.RoomInfo
import com.gartano.cp.webservice.bean.feed.getLayoutMode
import com.cyvator.cp.activity.PeldaNexActivity
import com.cyvator.cp.user.ad.AdActiveHelper
import image.ImageLoader
import mapper.RoomInfoMapper
import provider.ItemProvider
import app.analytics.ClipboardHelper

class RoomItemProvider : ItemProvider<RoomInfo>() {
    override val layoutId: Int
        get() = R.layout.item_search_room

    override fun convert(helper: BaseViewHolder, data: RoomInfo) {
        helper.setText(R.id.tv_name, data.title)
        helper.setText(R.id.tv_id, "ID:${data.roomid}")

        // Listeners are set again on each bind and replace the earlier ones, so a recycled row
        // always acts on the item it now shows.
        helper.getView<View>(R.id.btn_copy_id).setOnClickListener {
            trackRoomClick(this, data, it)
        }

        ImageLoader.loadRounded(helper.getView<ImageView>(R.id.iv_avatar), data.logo, DimensionHelper.dpToPx(14))

        helper.getView<View>(R.id.ll_room_entry).setOnClickListener {
            openRoom(data, this, it)
        }
    }

    private fun openRoom(data: RoomInfo, provider: RoomItemProvider, view: View) {
        // If the mapping is null, the method ends here with no event and no navigation.
        val baseInfo = RoomInfoMapper.toRoomBaseInfo(data) ?: return
        // The event is reported before the activity starts.
        provider.pushRoomClickEvent(baseInfo, data)

        PeldaNexActivity.start(provider.context, baseInfo)
    }

    // Copies the room ID to the clipboard.
    private fun trackRoomClick(provider: RoomItemProvider, data: RoomInfo, view: View) {
        ClipboardHelper.copyText(provider.context, "id", data.roomid)
    }

    private fun pushRoomClickEvent(baseInfo: PeldaNexBaseInfo, data: RoomInfo) {
        // The payload marks the click with the source search_result and the audio type. Room ID,
        // owner and mode come from the mapped info, and only the title and layout come from the
        // raw item.
        AdActiveHelper.reportEventPush(
            LivingApi.EventPushParam(
                "home_room_click",
                LivingApi.EventPushParam.HomeRoomClickEventPushData(
                    data.title,
                    baseInfo.roomId,
                    "search_result",
                    baseInfo.owner,
                    1,
                    "audio",
                    baseInfo.roomMode,
                    getLayoutMode(data.layout)
                )
            )
        )
    }
}
