/*
 * Shows one user's paged list. newInstance writes the uid and mode into the fragment arguments,
 * and the getters read them back on each use. load picks the fans call or the follow-list call by
 * mode, fills the adapter, and keeps the offset the page returned for the next load-more. Refresh
 * and the first load start again from 0.
 */
package com.cyvator.cp.user.focus

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.analytics.ToastHelper
import app.ui.binding.RefreshListBinding
import com.chad.library.adapter.base.module.LoadMoreModule
import com.cyvator.cp.activity.PeldaNexActivity
import com.cyvator.cp.activity.UserActivity
import com.dylanc.viewbinding.Method
import com.dylanc.viewbinding.binding
import com.gartano.cp.base.BaseFragment2
import com.gartano.cp.webservice.bean.FansListBean
import com.gartano.cp.webservice.bean.FocusListBean
import com.gartano.cp.webservice.bean.ResponseResult
import com.gartano.cp.webservice.bean.UserInfo
import com.gartano.cp.webservice.repository.LivingRepository
import com.gartano.cp.webservice.repository.apiCallFocusList
import com.gartano.cp.webservice.repository.fansListApiCall
import kotlinx.coroutines.launch
import search.result.SearchItemListener
import search.result.SearchResultAdapter

/**
 * A user's follows (mode 1), friends (mode 2) or fans ([MODE_FANS]): the user rows, a page at a
 * time from the offset the last page answered while it says there is more; a row's avatar opens
 * that user's page (their room when they are in one), its button follows them.
 */
class FocusListFragment : BaseFragment2() {

    val mBinding by binding<RefreshListBinding>(Method.INFLATE)
    val adapter = FocusListAdapter()
    /**
     * This is the next offset to request on load-more. It comes from the last successful page, not
     * from the number of rows shown.
     */
    private var offset = 0

    private val uid get() = requireArguments().getString("key_uid").orEmpty()
    /**
     * MODE_FANS is 0, so 0 uses the fans call. Every other value, including the default 1, goes to
     * the follow-list call with that value as its type.
     */
    private val mode get() = requireArguments().getInt("key_type", 1)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = mBinding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mBinding.textView.text = when (mode) { MODE_FANS -> "粉丝"; 2 -> "好友"; else -> "关注" }
        mBinding.imageView.setOnClickListener { requireActivity().finish() }
        mBinding.emptyView.setEmptyText("暂无用户")
        mBinding.swipeRefreshLayout.setOnRefreshListener { load(0) }
        mBinding.recyclerView.adapter = adapter
        adapter.setItemListener(object : SearchItemListener {
            override fun onUserClick(uid: String) = UserActivity.start(requireContext(), uid)

            override fun onFollowClick(position: Int, uid: String) = follow(position)

            override fun onRoomClick(roomId: Int, uid: String) = PeldaNexActivity.start(requireContext(), roomId.toString())
        })
        adapter.loadMoreModule.setOnLoadMoreListener { load(offset) }
        load(0)
    }

    private fun load(from: Int) {
        lifecycleScope.launch {
            val result: ResponseResult<out Any> =
                if (mode == MODE_FANS) fansListApiCall(uid, from, PAGE_SIZE) else apiCallFocusList(uid, from, PAGE_SIZE, mode)
            // The refresh spinner stops on every answer, success or failure, before the result is
            // looked at.
            mBinding.swipeRefreshLayout.isRefreshing = false
            val (users, more, next) = when (val page = result.data) {
                is FansListBean -> Triple(page.users, page.more, page.offset)
                is FocusListBean -> Triple(page.users, page.more, page.offset)
                else -> {
                    // A result whose data is neither page type counts as a failure. A non-empty
                    // error message is toasted, load-more is marked failed, and the rows and
                    // offset stay as they were.
                    result.errmsg?.takeIf { it.isNotEmpty() }?.let { ToastHelper.showShortToast(requireContext(), it) }
                    adapter.loadMoreModule.loadMoreFail()
                    return@launch
                }
            }
            // Offset 0 replaces the whole list, for the first load or a refresh. Any other offset
            // appends the page.
            if (from == 0) adapter.setList(users) else adapter.addData(users)
            // The empty view checks the adapter's total rows, so an empty later page does not show
            // it while earlier rows remain.
            mBinding.emptyView.visibility = if (adapter.data.isEmpty()) View.VISIBLE else View.GONE
            offset = next
            // When the page says there is no more, load-more is ended instead of completed.
            if (more) adapter.loadMoreModule.loadMoreComplete() else adapter.loadMoreModule.loadMoreEnd()
        }
    }

    private fun follow(position: Int) {
        // A position whose item is not a UserInfo is ignored.
        val user = adapter.data[position] as? UserInfo ?: return
        // A row already followed sends no request when tapped again.
        if (user.followed) return
        lifecycleScope.launch {
            val result = LivingRepository.follow(user.uid)
            // The row is replaced only on success. A failed follow leaves it unchanged and shows
            // no message.
            if (result.isSuccess) adapter.setData(position, user.changeFollow())
        }
    }

    companion object {
        const val MODE_FANS = 0
        private const val PAGE_SIZE = 20

        fun newInstance(uid: String, mode: Int) = FocusListFragment().apply {
            arguments = Bundle().apply {
                putString("key_uid", uid)
                putInt("key_type", mode)
            }
        }
    }
}

/** The search page's user rows, with paging. */
class FocusListAdapter : SearchResultAdapter(), LoadMoreModule
