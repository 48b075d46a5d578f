/*
 * Holds the notice queue as a state flow and offers two ways to insert into it.
 */
package com.gartano.cp.room.notice

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class NoticeViewModel(app: Application) : AndroidViewModel(app) {

    val notices = MutableStateFlow<List<Notice>>(emptyList())

    fun addNotice(notice: Notice) {
        // Removing an equal element before appending moves an existing duplicate to the end
        // instead of listing it twice.
        notices.update { list ->
            (list - notice) + notice
        }
    }

    /**
     * 如果你想优先展示某条通知，可以把权重设置大于0，然后从新加入到list开始位置
     */
    fun prioritizeNotice(notice: Notice) {
        notices.update { list ->
            if ((notice.weight ?: 0) > 0) {
                listOf(notice) + list
            } else {
                list + notice
            }
        }
    }

}
