package app.customize

import com.chad.library.adapter.base.BaseBinderAdapter
import com.gartano.cp.webservice.bean.Background
import entity.CustomBgItem

/** The background gallery: the upload cell first, then the backgrounds (BackgroundProvider selects one). */
class BackgroundAdapter(customBgClick: () -> Unit) : BaseBinderAdapter() {
    init {
        addItemBinder(CustomBgItem::class.java, CustomBgProvider(customBgClick), null)
        addItemBinder(Background::class.java, BackgroundProvider(), null)
    }
}
