/*
 * Holds the rows of a refreshable feed and picks a view holder for each row by the row's runtime
 * feed type. The base refresh adapter reads the rows through getDataCount, getDataViewType,
 * createDataViewHolder and bindDataViewHolder. prependData replaces the whole list, and appendData
 * adds a page while skipping moments whose id is already held. Moment holders reach back through
 * getFeeds and removeFeed, so they act on the same list the adapter counts from.
 */
package app.home.feed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.R
import com.gartano.cp.webservice.bean.feed.BannerFeed
import com.gartano.cp.webservice.bean.feed.BaseFeed
import com.gartano.cp.webservice.bean.feed.ExposureFeed
import com.gartano.cp.webservice.bean.feed.MomentFeed
import com.cyvator.cp.refreshlist.AdapterLoadingView
import com.cyvator.cp.refreshlist.RecyclerListViewWrapper
import viewholder.BaseViewHolder2

class MomentFeedAdapter(private val adapterListener: MomentViewHolder.AdapterListener,
                        listener: AdapterLoadingView.OnTipClickListener,
                        context: Context, private val onActivityClick: (ActivityItem, Int) -> Unit) :
    RecyclerListViewWrapper.RefreshAdapter<List<BaseFeed>, List<BaseFeed>>(listener, context) {

    /**
     * This is the only store of rows. appendData and prependData replace it with a new list, and
     * removeFeed changes it in place.
     */
    private var feeds:MutableList<BaseFeed> = mutableListOf()

    /**
     * Returns the list itself, not a copy, so holders that change a row's user see the change in
     * the adapter too.
     */
    fun getFeeds():List<BaseFeed>{
        return feeds
    }

    override fun getDataCount(): Int {
        return feeds.size
    }

    // View types: 4 = moment, 3 = exposure, 1 = anything else
    override fun getDataViewType(position: Int): Int {
        // These numbers must match the cases in createDataViewHolder, which turns each one back
        // into a holder.
        val feed = feeds[position]
        return if (feed is MomentFeed)
            4
        else if (feed is ExposureFeed) 3
        else 1
    }

    override fun bindDataViewHolder(holder: BaseViewHolder2, position: Int) {
        val feed = feeds[position]
        // A row is bound only when its feed type and its holder type agree. Any other pairing,
        // such as a row given the bare holder for type 1, is left unbound.
        if (feed is MomentFeed && holder is MomentViewHolder) {
            holder.bind(feed,position)
        } else if(feed is BannerFeed && holder is BannerViewHolder){
            holder.bind(feed)
        } else if(feed is ExposureFeed && holder is ActivityViewHolder){
            holder.bind(feed)
        }
    }

    override fun getItemCount(): Int {
        // An empty list reports zero items rather than the count from the base class.
        return if (feeds.isEmpty()) {
            0
        } else {
            super.getItemCount()
        }
    }

    override fun createDataViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder2 {
        return when(viewType){
            3 -> {
                 ActivityViewHolder.FACTORY.create(parent,onActivityClick)
            }
            4 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_moment_feed, parent, false)
                MomentViewHolder(adapterListener,view,this)
            }
            else ->{
                // Rows of type 1 get a plain View with no layout, so they show no content.
                BaseViewHolder2(View(parent.context))
            }
        }
    }

    override fun appendData(list: List<BaseFeed>?) {
        if (list == null) {
            return
        }

        val count = feeds.size
        // Skip moments that are already in the list
        val existingIds = feeds.filterIsInstance<MomentFeed>().map { it.id }.toSet()
        val newFeeds = list.filterNot {
            it is MomentFeed && existingIds.contains(it.id)
        }
        // The old list is replaced, not changed, so a list obtained earlier from getFeeds keeps
        // only the old rows.
        feeds = (feeds + newFeeds).toMutableList()
        // Example: 10 rows held, 3 incoming, 1 already present, so positions 10 and 11 are
        // notified as inserted.
        notifyItemRangeInserted(count,newFeeds.count())
    }

    override fun prependData(list: List<BaseFeed>?) {
        // A null list clears the feed. Any other list becomes the whole content.
        feeds = (list ?: emptyList()).toMutableList()
        notifyDataSetChanged()
    }

    fun removeFeed(position: Int){
        // Notifying the whole set rebinds every visible row, which refreshes the position each
        // holder captured when it was bound.
        feeds.removeAt(position)
        notifyDataSetChanged()
    }

    companion object
}
