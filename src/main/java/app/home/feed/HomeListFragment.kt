package app.home.feed

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.doOnAttach
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.IntentNavigator
import com.cyvator.cp.activity.PeldaNexActivity
import com.cyvator.cp.refreshlist.AdapterLoadingView
import com.cyvator.cp.refreshlist.RecyclerListViewWrapper
import com.gartano.cp.common.util.GsonUtils
import com.gartano.cp.peldanex.PeldaNexBaseInfo
import com.gartano.cp.webservice.bean.feed.BannerFeed
import com.gartano.cp.webservice.bean.feed.BaseFeed
import com.gartano.cp.webservice.bean.feed.Feed
import com.gartano.cp.webservice.repository.getFeedApiCall
import com.google.gson.JsonElement
import kotlinx.coroutines.launch

/**
 * 首页房间列表：one feed tab, its rooms paged from the server, with banners and the activity strip.
 */
class HomeListFragment : Fragment(), FeedViewHolder.OnFeedClickListener,
    AdapterLoadingView.OnTipClickListener, RecyclerListViewWrapper.DataLoader<List<BaseFeed>, List<BaseFeed>> {

    private lateinit var listView: RecyclerListViewWrapper<List<BaseFeed>, List<BaseFeed>>

    /** The next page starts here; the server returns it with each page. */
    private var offset = 0

    private val tabId by lazy { arguments?.getString(KEY_TAB_ID) ?: DEFAULT_TAB_ID }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        listView = RecyclerListViewWrapper(context)
        val adapter = FeedAdapter(this, this, context) { item, _ ->
            item.schema?.let { IntentNavigator.openUrl(context, it) }
        }
        listView.setup(LinearLayoutManager(context), adapter, this, null)
        return listView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // the list drops answers that come while it is off the window, so it loads once it is on it
        listView.doOnAttach { listView.reload() }
    }

    override fun refresh(callback: RecyclerListViewWrapper.DataCallback<List<BaseFeed>, List<BaseFeed>>, force: Boolean) {
        load(0, callback, true)
    }

    override fun loadMore(callback: RecyclerListViewWrapper.DataCallback<List<BaseFeed>, List<BaseFeed>>) {
        load(offset, callback, false)
    }

    /**
     * A failed request reports no data and not the last page, so a first page shows the error
     * view; an answered one with no rooms shows the empty view.
     */
    private fun load(from: Int, callback: RecyclerListViewWrapper.DataCallback<List<BaseFeed>, List<BaseFeed>>, refresh: Boolean) {
        viewLifecycleOwner.lifecycleScope.launch {
            val result = getFeedApiCall(tabId, from, PAGE_SIZE)
            val page = result.data
            val feeds = ArrayList<BaseFeed>()
            page?.exposure?.takeIf { refresh && !it.exposureData.isNullOrEmpty() }?.let { feeds.add(it) }
            page?.feeds?.mapNotNullTo(feeds) { toFeed(it) }
            offset = page?.offset ?: from
            val more = page?.isLoadMore() ?: false
            val lastPage = result.isSuccess && !more
            if (refresh) callback.onRefreshLoaded(feeds, lastPage, more) else callback.onMoreLoaded(feeds, lastPage, more)
        }
    }

    override fun onFeedClick(position: Int, feed: Feed, context: Context) {
        val room = feed.feed ?: return
        PeldaNexActivity.start(
            context,
            PeldaNexBaseInfo(room.roomid ?: return, room.owner?.toString() ?: "", room.timGid ?: "", room.mode ?: "", room.logo ?: "")
        )
    }

    override fun onRetryClick(view: View, loadingView: AdapterLoadingView, canLoadMore: Boolean, loading: Boolean) {
        // the footer's flags arrive in the list's own order; the list retries the page itself
        listView.onRetryClick(view, loadingView, canLoadMore, loading)
    }

    companion object {
        private const val KEY_TAB_ID = "tab_id"

        /** The tab the home view model shows before the categories arrive (热门推荐). */
        private const val DEFAULT_TAB_ID = "1"
        private const val PAGE_SIZE = 20

        private fun toFeed(json: JsonElement): BaseFeed? {
            val type = json.takeIf { it.isJsonObject }?.asJsonObject?.get("type")?.asInt
            return when (type) {
                BaseFeed.TYPE_FEED -> GsonUtils.fromJson(json.toString(), Feed::class.java)
                BaseFeed.TYPE_BANNER -> GsonUtils.fromJson(json.toString(), BannerFeed::class.java)
                else -> null
            }
        }

        fun newInstance(tabId: String) = HomeListFragment().apply {
            arguments = Bundle().apply { putString(KEY_TAB_ID, tabId) }
        }
    }
}
