/*
 * Works the same way as FeedAdapter, except that room items use LinearFeedViewHolder and the
 * linear card layout; banners and activity cards use the same holders. prependData replaces the
 * whole list, appendData adds a page with already-listed roomids removed, and the view-type
 * constants tie getDataViewType to createDataViewHolder. Room taps go to adapterListener and
 * activity taps to onActivityClick.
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
 * 线性 (Linear) 布局的首页 Feed 适配器
 *
 * 与 [FeedAdapter] 逻辑一致，房间项使用 [LinearFeedViewHolder] 与
 * [AppResources.LayoutIds.itemLinearFeed] 布局。
 *
 * ## ViewType 与 ViewHolder 对应关系
 * - 1 (VIEW_TYPE_FEED): [Feed] → [LinearFeedViewHolder]
 * - 2 (VIEW_TYPE_BANNER): [BannerFeed] → [BannerViewHolder]
 * - 3 (VIEW_TYPE_ACTIVITY): [ExposureFeed] → [ActivityViewHolder]
 */
@StabilityInferred(parameters = 0)
class LinearFeedAdapter(
    private val adapterListener: LinearFeedViewHolder.OnFeedClickListener,
    listener: AdapterLoadingView.OnTipClickListener,
    context: Context,
    private val onActivityClick: (ActivityItem, Int) -> Unit
) :
    RecyclerListViewWrapper.RefreshAdapter<List<BaseFeed>, List<BaseFeed>>(listener, context) {

    /**
     * The values match FeedAdapter's but are private to this class, so the two adapters must be
     * kept in step by hand.
     */
    companion object {
        private const val VIEW_TYPE_FEED = 1
        private const val VIEW_TYPE_BANNER = 2
        private const val VIEW_TYPE_ACTIVITY = 3
    }

    private var feeds: List<BaseFeed> = emptyList()

    override fun getDataCount(): Int {
        return feeds.size
    }

    /**
     * An unlisted BaseFeed subtype is given the room type, which creates a LinearFeedViewHolder
     * that is then left unbound.
     */
    override fun getDataViewType(position: Int): Int {
        return when (feeds[position]) {
            is Feed -> VIEW_TYPE_FEED
            is BannerFeed -> VIEW_TYPE_BANNER
            is ExposureFeed -> VIEW_TYPE_ACTIVITY
            else -> VIEW_TYPE_FEED
        }
    }

    /**
     * A holder that does not match the item class is skipped without binding.
     */
    override fun bindDataViewHolder(holder: BaseViewHolder2, position: Int) {
        when (val feed = feeds[position]) {
            is Feed -> {
                if (holder is LinearFeedViewHolder) {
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
        // An empty list yields zero rows; otherwise the base class decides the count.
        return if (feeds.isEmpty()) 0 else super.getItemCount()
    }

    override fun createDataViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder2 {
        return when (viewType) {
            VIEW_TYPE_FEED -> LinearFeedViewHolder(
                adapterListener,
                LayoutInflater.from(parent.context).inflate(AppResources.LayoutIds.itemLinearFeed, parent, false),
            )
            VIEW_TYPE_BANNER -> BannerViewHolder.FACTORY.create(parent)
            VIEW_TYPE_ACTIVITY -> ActivityViewHolder.FACTORY.create(parent, onActivityClick)
            else -> BaseViewHolder2(View(parent.context))
        }
    }

    /**
     * Duplicates are checked only against the current list. For example, existing roomids {3} and
     * incoming [room 5, room 5, activity] keep all three items, and three insertions are notified
     * from the old size.
     */
    override fun appendData(list: List<BaseFeed>?) {
        if (list == null) return

        val currentCount = feeds.size

        val existingFeedIds = feeds
            .filterIsInstance<Feed>()
            .mapNotNull { it.feed?.roomid }
            .toSet()

        val newItems = list.filter { newItem ->
            if (newItem is Feed) {
                val id = newItem.feed?.roomid
                // A room without a roomid can never match, so it is always appended.
                id == null || !existingFeedIds.contains(id)
            } else {
                true
            }
        }

        // A new list is built here rather than changing the old one in place.
        feeds = feeds + newItems
        notifyItemRangeInserted(currentCount, newItems.size)
    }

    /**
     * Full replacement, not a prepend: null clears the list, and every row is redrawn.
     */
    override fun prependData(list: List<BaseFeed>?) {
        feeds = list ?: emptyList()
        notifyDataSetChanged()
    }
}
