/*
 * Recycler adapter with load-more support that shows AtPersonBean rows through one
 * AtPersonItemProvider, handing the Select callback to it unchanged.
 */
package com.cyvator.cp.dynamic.at

import com.chad.library.adapter.base.BaseBinderAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.gartano.cp.webservice.bean.dynamic.AtPersonBean

class AtPersonAdapter(
    Select: (AtPersonBean, Boolean) -> Unit
) : BaseBinderAdapter(), LoadMoreModule {

    init {
        addItemBinder(
            AtPersonBean::class.java,
            AtPersonItemProvider(Select),
            null
        )
    }
}
