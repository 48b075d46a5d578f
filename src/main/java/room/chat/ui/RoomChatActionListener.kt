package room.chat.ui

import android.view.View
import com.elnoro.app.room.chat.RoomChat

/**
 * 聊天Item操作监听接口
 * 用于处理聊天Item的点击和长按事件
 */
interface RoomChatActionListener {
    /**
     * Item点击事件
     * @param view 被点击的视图
     * @param item 聊天Item数据
     */
    fun onItemClick(view: View, item: RoomChat)

    /**
     * Item长按事件
     * @param view 被点击的视图
     * @param item 聊天Item数据
     */
    fun onItemLongClick(view: View, item: RoomChat)
}
