/*
 * Feeds a RecyclerView with one ordered, immutable list that mixes room cards, banners and
 * activity cards, and swaps the whole list on every change. getDataViewType maps each item's
 * runtime class to a view-type constant, createDataViewHolder builds the holder for that constant,
 * and bindDataViewHolder checks both the item class and the holder class before binding.
 * prependData replaces everything, while appendData adds a page at the end after dropping rooms
 * whose roomid is already listed. Room taps go to adapterListener and activity taps to
 * onActivityClick, both handed to holders when they are created.
 */
package app.home.feed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import app.resources.AppResources
import com.gartano.cp.webservice.bean.feed.BannerFeed
import com.gartano.cp.webservice.bean.feed.BaseFeed
import com.gartano.cp.webservice.bean.feed.ExposureFeed
import com.gartano.cp.webservice.bean.feed.Feed
import com.cyvator.cp.refreshlist.AdapterLoadingView
import com.cyvator.cp.refreshlist.RecyclerListViewWrapper
import viewholder.BaseViewHolder2

/**
 * 首页 Feed 适配器
 * 
 * 负责管理和展示房间列表、Banner、活动等多种数据类型（ViewType 分发）
 * 
 * **Android 知识点**:
 * 1. **ViewType 机制**: RecyclerView 通过 getDataViewType 返回不同的整数，
 *    在 createDataViewHolder 中创建对应的 ViewHolder，实现异构列表。
 * 2. **追加数据**: appendData 追加新数据，并按 roomid 去除重复的房间项。
 * 
 * ## 数据结构说明
 * feeds: List<BaseFeed> - 统一的数据源
 *
 * ## 支持的数据类型
 * - Feed: 房间列表项
 * - BannerFeed: 广告/Banner 位
 * - ExposureFeed: 活动/动态位
 */
@StabilityInferred(parameters = 0)
class FeedAdapter(
    private val adapterListener: FeedViewHolder.OnFeedClickListener,
    listener: AdapterLoadingView.OnTipClickListener,
    context: Context,
    /** 活动卡片点击回调 (item, position) */
    private val onActivityClick: (ActivityItem, Int) -> Unit
) :
    RecyclerListViewWrapper.RefreshAdapter<List<BaseFeed>, List<BaseFeed>>(listener, context) {

    /**
     * These three values are the only view types this adapter returns, so getDataViewType and
     * createDataViewHolder must stay in step with them.
     */
    companion object {
        private const val VIEW_TYPE_FEED = 1  // 房间列表项
        private const val VIEW_TYPE_BANNER = 2  // Banner 位
        private const val VIEW_TYPE_ACTIVITY = 3  // 活动/动态位
    }

    /** 混合数据列表：Feed、BannerFeed、ExposureFeed 的有序列表 */
    private var feeds: List<BaseFeed> = emptyList()

    override fun getDataCount(): Int {
        return feeds.size
    }

    /**
     * A BaseFeed subtype not listed here falls back to the room type, so it gets a FeedViewHolder
     * that bindDataViewHolder's empty else branch then leaves unbound.
     */
    override fun getDataViewType(position: Int): Int {
        return when (feeds[position]) {
            is Feed -> VIEW_TYPE_FEED
            is BannerFeed -> VIEW_TYPE_BANNER
            is ExposureFeed -> VIEW_TYPE_ACTIVITY
            else -> VIEW_TYPE_FEED
        }
    }

    override fun bindDataViewHolder(holder: BaseViewHolder2, position: Int) {
        // If the holder class does not match the item class, binding is skipped silently instead
        // of failing on a cast.
        when (val feed = feeds[position]) {
            is Feed -> {
                if (holder is FeedViewHolder) {
                    holder.bindFeed(feed, position)
                }
            }
            is BannerFeed -> {
                if (holder is BannerViewHolder) {
                    holder.bind(feed)
                }
            }
            is ExposureFeed -> {
                if (holder is ActivityViewHolder) {
                    holder.bind(feed)
                }
            }
            else -> {}
        }
    }

    override fun getItemCount(): Int {
        // With no data the list shows zero rows, whatever the base class would count; otherwise
        // the count is left to the base class.
        return if (feeds.isEmpty()){
            0
        }else{
            super.getItemCount()
        }
    }

    override fun createDataViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder2 {
        return when (viewType) {
            VIEW_TYPE_FEED -> FeedViewHolder(
                adapterListener,
                LayoutInflater.from(parent.context).inflate(AppResources.LayoutIds.itemFeed, parent, false),
            )
            VIEW_TYPE_BANNER -> BannerViewHolder.FACTORY.create(parent)
            VIEW_TYPE_ACTIVITY -> ActivityViewHolder.FACTORY.create(parent, onActivityClick)
            else -> BaseViewHolder2(View(parent.context))
        }
    }

    /**
     * Rooms are compared only against rooms already in feeds, not against each other within the
     * incoming page. For example, existing roomids {7, 9} and incoming [room 9, banner, room 12]
     * leave [banner, room 12], so two insertions are notified from the old size.
     */
    override fun appendData(list: List<BaseFeed>?) {
        // A null page changes nothing and sends no notification.
        if (list == null) return

        // Taken before the merge because the first new item lands at exactly this index.
        val currentCount = feeds.size

        // 【去重逻辑】:
        // 1. 先提取当前列表中所有 Feed 类型数据的 roomid（用于判重）
        val existingFeedIds = feeds
            .filterIsInstance<Feed>()
            .mapNotNull { it.feed?.roomid }
            .toSet()

        // 2. 过滤掉新数据中重复的部分
        // 逻辑: 如果不是 Feed，直接保留
        //      如果是 Feed，且 roomid 不在已存在列表中，才保留
        val newItems = list.filter { newItem ->
            if (newItem is Feed) {
                val id = newItem.feed?.roomid
                id == null || !existingFeedIds.contains(id)
            } else {
                true
            }
        }

        // 3. 合并数据
        feeds = feeds + newItems

        // 4. 刷新 UI
        // 通知从 currentCount 开始插入了 newItems.size 个项
        notifyItemRangeInserted(currentCount, newItems.size)
    }

    /**
     * Despite its name, this replaces the list rather than adding to its front. A null list clears
     * it, and every row is redrawn.
     */
    override fun prependData(list: List<BaseFeed>?) {
        // 全量替换数据
        feeds = list ?: emptyList()
        notifyDataSetChanged()
    }
}
