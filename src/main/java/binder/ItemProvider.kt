package binder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.binder.BaseItemBinder
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/** An item binder for BRVAH's BaseBinderAdapter whose rows inflate the layout [layoutId] names. */
abstract class ItemProvider<T> : BaseItemBinder<T, BaseViewHolder>() {
    @LayoutRes
    abstract fun layoutId(): Int

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        BaseViewHolder(LayoutInflater.from(parent.context).inflate(layoutId(), parent, false))
}
