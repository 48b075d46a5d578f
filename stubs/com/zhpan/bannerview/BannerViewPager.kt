/*
 * Stand-in for BannerViewPager (com.github.zhpanvip:bannerviewpager, served only by JitPack):
 * BannerViewPager, BaseBannerAdapter and BaseViewHolder with the members the app calls. The
 * banner pages sit in a ViewPager2; no auto-scroll, indicator or page transforms.
 */
package com.zhpan.bannerview

import android.content.Context
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

class BannerViewPager<T> @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    private val pager = ViewPager2(context)
    var adapter: BaseBannerAdapter<T>? = null
        private set

    init {
        addView(pager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setAdapter(adapter: BaseBannerAdapter<T>): BannerViewPager<T> {
        this.adapter = adapter
        pager.adapter = adapter
        return this
    }

    fun create(data: List<T>?) = refreshData(data)

    fun refreshData(data: List<T>?) {
        adapter?.replaceData(data ?: emptyList())
    }

    val data: List<T> get() = adapter?.data ?: emptyList()
}

abstract class BaseBannerAdapter<T> : RecyclerView.Adapter<BaseViewHolder<T>>() {
    var data: List<T> = emptyList()
        private set

    internal fun replaceData(list: List<T>) {
        data = list
        notifyDataSetChanged()
    }

    abstract fun getLayoutId(viewType: Int): Int

    protected abstract fun bindData(holder: BaseViewHolder<T>, data: T?, position: Int, pageSize: Int)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<T> =
        BaseViewHolder(LayoutInflater.from(parent.context).inflate(getLayoutId(viewType), parent, false))

    override fun onBindViewHolder(holder: BaseViewHolder<T>, position: Int) =
        bindData(holder, data[position], position, data.size)

    /**
     * Each page is counted once here, so paging stops at the last page. The library's adapter,
     * with looping on and more than one page, reports a very large count and maps each position
     * onto a page by remainder.
     */
    override fun getItemCount(): Int = data.size
}

open class BaseViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val views = SparseArray<View>()

    @Suppress("UNCHECKED_CAST")
    fun <V : View> findView(id: Int): V =
        (views.get(id) ?: itemView.findViewById<View>(id).also { views.put(id, it) }) as V
}
