package app.customize

import com.chad.library.adapter.base.e_2
import com.gartano.cp.webservice.bean.RoomUserEntity
import extension.AdapterExtension

class RoomUserAdapter : e_2(), AdapterExtension
{
    // Only RoomUserEntity is paired here, with null as the third argument.
    init { j(RoomUserEntity::class.java, RoomUserProvider(), null) }
}
