/*
 * Binds UserInfo rows to RelationshipUserProvider and keeps the click listener that the provider
 * reads back through its adapter.
 */
package com.cyvator.cp.user.relationship

import com.chad.library.adapter.base.module.LoadMoreModule as AdapterModule
import com.chad.library.adapter.base.BaseBinderAdapter
import com.gartano.cp.webservice.bean.UserInfo

class RelationshipAdapter : BaseBinderAdapter(), AdapterModule {
    /**
     * Stays null until setRelationshipListener runs, so clicks before that do nothing.
     */
    var listener: RelationshipListener? = null
        private set

    init {
        addItemBinder(UserInfo::class.java, RelationshipUserProvider(), null)
    }

    fun setRelationshipListener(listener: RelationshipListener) {
        this.listener = listener
    }
}
