/*
 * Search results adapter that picks a row binder by each item's class. It holds the one listener
 * the rows reach for their taps.
 */
package search.result

import app.customize.CustomizeItemProvider
import com.chad.library.adapter.base.BaseBinderAdapter as e_2
import com.gartano.cp.webservice.bean.RoomInfo
import com.gartano.cp.webservice.bean.UserInfo
import model.CustomizeItem

open class SearchResultAdapter : e_2() {
    /**
     * Rows can read this, but it is set only through setItemListener. It stays null until then, so
     * taps go nowhere.
     */
    var listener: SearchItemListener? = null
        private set

    init {
        addItemBinder(CustomizeItem::class.java, CustomizeItemProvider(), null)
        addItemBinder(RoomInfo::class.java, RoomItemProvider(), null)
        addItemBinder(UserInfo::class.java, UserItemProvider(), null)
    }

    fun setItemListener(listener: SearchItemListener) {
        this.listener = listener
    }
}
