package chatdiff

import androidx.recyclerview.widget.DiffUtil
import com.elnoro.app.room.chat.RoomChat

/** Diff of two chat lists: the same chat is the same object, and unchanged while equal. */
class ChatDiffCallback(
    private val oldList: List<RoomChat>,
    private val newList: List<RoomChat>,
) : DiffUtil.Callback() {
    override fun getOldListSize() = oldList.size

    override fun getNewListSize() = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldList[oldItemPosition] === newList[newItemPosition]

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldList[oldItemPosition] == newList[newItemPosition]
}
