/*
 * List of RoomUserEntity rows drawn by RoomUserProvider, with LoadMoreModule adding the library's
 * load-more support.
 */
package app.customize

import com.chad.library.adapter.base.BaseBinderAdapter as e_2
import com.gartano.cp.webservice.bean.RoomUserEntity
import com.chad.library.adapter.base.module.LoadMoreModule as AdapterExtension

class RoomUserAdapter : e_2(), AdapterExtension
{
    init { addItemBinder(RoomUserEntity::class.java, RoomUserProvider(), null) }
}
