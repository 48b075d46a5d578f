/*
 * Shows the rooms the user has collected as a paged, pull-to-refresh list and lets the user remove
 * entries. Pages come from RoomCollectsViewModel.getDataList through fetchCollects, whose success
 * observer either replaces the list (offset 0) or appends to it, then stores the next offset the
 * response returns. resetAndLoad starts again from offset 0, while the load-more listener keeps
 * the stored offset to fetch the following page. Removing a collect goes from a row click to an
 * options dialog, then a confirm dialog, then cancelCollect, which drops the matching row locally
 * once the request succeeds.
 */
package com.cyvator.cp.user.collects

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.dylanc.viewbinding.Method
import com.dylanc.viewbinding.binding
import com.gartano.cp.base.BaseFragment2
import com.gartano.cp.common.util.DateUtils
import com.gartano.cp.common.util.ResourceStrings
import com.gartano.cp.common.util.createFactory
import com.gartano.cp.webservice.bean.room.RoomCollectInfo
import com.cyvator.cp.activity.PeldaNexActivity
import app.ui.binding.RefreshListBinding as FragmentFansBinding
import dialog.BaseDialog
import dialog.MessageDialog
import kotlinx.coroutines.launch
import app.log.AppLogger
import app.resources.AppResources
import app.analytics.ToastHelper

class RoomCollectsFragment : BaseFragment2() {

    val mBinding by binding<FragmentFansBinding>(Method.INFLATE)
    private val viewModel by viewModels<RoomCollectsViewModel>()
    /**
     * Created lazily because requireContext only works once the fragment is attached; the one
     * instance is reused by every confirmation.
     */
    private val loadingDialog by lazy { BaseDialog(requireContext()) }

    val adapter by lazy { RoomCollectAdapter() }

    /**
     * Paging cursor: 0 means the next response replaces the list, and any other value means the
     * response is appended.
     */
    private var offset = 0

    /**
     * viewModels() above uses this factory, so the view model is built through createFactory with
     * its no-argument constructor.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = createFactory(this, RoomCollectsViewModel::class.java) { RoomCollectsViewModel() }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding inflates the layout itself, so inflater and container are not used here.
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mBinding.textView.text = ResourceStrings.getString(AppResources.collectsTitle).toString()
        mBinding.imageView.setOnClickListener {
            requireActivity().finish()
        }
        mBinding.emptyView.setEmptyText("暂无收藏的房间")
        mBinding.swipeRefreshLayout.setOnRefreshListener {
            stateHolder.onLoadStart()
            resetAndLoad()
        }

        // Clicking a row opens a bottom-anchored options dialog, and its primary button leads to
        // the confirmation in showCancelConfirmDialog.
        adapter?.let {
            mBinding.recyclerView.adapter = it
            it.setRoomCollectListener(object : RoomCollectListener {
                override fun onItemClick(position: Int, roomId: String, createTime: String?) {
                    val dialog = MessageDialog(requireActivity())
                    dialog.setMessage(ResourceStrings.getString(AppResources.cancelCollectOption))
                    dialog.setListener(object : MessageDialog.MessageDialogListener() {
                        override fun onPrimary(text: String?) {
                            showCancelConfirmDialog(roomId, createTime)
                        }
                    })
                    // The window attributes are read, set to full width and pinned to the bottom,
                    // then set back on the window so the new size and gravity apply.
                    val params = dialog.window?.attributes
                    params?.apply {
                        width = ViewGroup.LayoutParams.MATCH_PARENT
                        height = ViewGroup.LayoutParams.WRAP_CONTENT
                        gravity = Gravity.BOTTOM
                    }
                    dialog.window?.attributes = params
                    dialog.show()
                }

                // Starts PeldaNexActivity for the given room.
                override fun onCancelCollect(roomId: String) {
                    PeldaNexActivity.start(requireActivity(), roomId)
                }
            })
        }

        initData()
    }

    private fun fetchCollects() {
        // Requests 15 items from the current offset and passes this fragment as the owner for the
        // two observers.
        viewModel.getDataList(
            offset, 15, this@RoomCollectsFragment,
            Observer { entity ->
                stateHolder.onLoadSuccess(entity)
                mBinding.swipeRefreshLayout.isRefreshing = false
                adapter.loadMoreModule.isEnableLoadMore = true

                mBinding.errorView.setVisibility(View.GONE)
                // Only the first page sets the empty view and replaces the adapter contents; later
                // pages are appended and leave the empty view as it is.
                if (offset == 0) {
                    mBinding.emptyView.setVisibility(if (entity?.isEmpty() == true) View.VISIBLE else View.GONE)
                    adapter.setList(entity?.list)
                } else {
                    entity?.list?.let {
                        adapter.addData(it)
                    }
                }
                // A null response resets the cursor to 0, so the next load starts from the first
                // page again.
                offset = entity?.offset ?: 0
                // Load-more is ended only when the response says there are no more pages; a null
                // entity counts as complete, so load-more stays active.
                if (entity?.isLoadMore() == false) {
                    adapter.loadMoreModule.loadMoreEnd()
                } else {
                    adapter.loadMoreModule.loadMoreComplete()
                }
                // Posting defers the relayout until after the adapter changes above have been
                // queued.
                mBinding.recyclerView?.run {
                    post {
                        mBinding.recyclerView.requestLayout()
                    }
                }
            },
            Observer { responseResult ->
                this@RoomCollectsFragment.stateHolder.onLoadError(responseResult)
                mBinding.errorView.setVisibility(View.VISIBLE)
                // The retry listener is bound again on each error, and it restarts from offset 0.
                mBinding.errorView.retryView.setOnClickListener { v ->
                    mBinding.errorView.setVisibility(View.GONE)
                    resetAndLoad()
                }
                mBinding.swipeRefreshLayout.isRefreshing = false
                adapter.loadMoreModule.isEnableLoadMore = true
                adapter.loadMoreModule.loadMoreFail()
            })
    }

    /**
     * Keeps the current offset, so it fetches the page after the ones already shown.
     */
    private fun reloadData() {
        stateHolder.onLoadStart()
        fetchCollects()
    }

    private fun resetAndLoad() {
        // Load-more is switched off during a reset so that reaching the bottom can't request a
        // page while the offset is being cleared; the success or error observer turns it back on.
        adapter.loadMoreModule.isEnableLoadMore = false
        offset = 0
        fetchCollects()
    }

    private fun cancelCollect(roomId: String) {
        // The room's row is looked up by its id when the request succeeds, and is removed only if
        // it is still in the list. The empty view appears once the last item is gone.
        viewModel.roomCollectCancel(roomId, this, Observer {
            ToastHelper.showShortToast(requireContext(), "已取消收藏")
            // Matching by room id finds the right row even if the list changed while the request
            // ran.
            val index = adapter.data.indexOfFirst { (it as? RoomCollectInfo)?.roomid == roomId }
            if (index >= 0) {
                adapter.removeAt(index)
            }
            if (adapter.data.isEmpty()) {
                mBinding.emptyView.setVisibility(View.VISIBLE)
            }
        }, Observer { result ->
            AppLogger.error("RoomCollectsFragment", "取消收藏失败 " + result.errmsg)
            ToastHelper.showShortToast(requireContext(), "取消收藏失败，重新试试吧")
        })
    }

    private fun showCancelConfirmDialog(
        roomId: String,
        createTime: String?
    ) {
        if (activity == null) {
            return
        }
        val title = ResourceStrings.getString(AppResources.cancelCollectTitle)
        // Counts whole days since the collect time by integer division: 36 hours gives 1, and 3
        // days and 5 hours gives 3.
        val timeMillis =
            (System.currentTimeMillis() - DateUtils.getTimeMillis(createTime)) / (1000 * 24 * 60 * 60)
        // Anything under one day computes to 0 and is shown as 1.
        val content =
            ResourceStrings.getString(
                AppResources.cancelCollectMessage,
                (if (timeMillis == 0L) 1L else timeMillis).toString()
            )
        loadingDialog.setTitleText(title)
        loadingDialog.setMessage(content)
        // The dialog instance is reused, so its listener is replaced on every call to bind the
        // current room.
        loadingDialog.setListener(object : BaseDialog.BaseDialogListener() {
            override fun Trigger(any: Any?) {
            }

            override fun onCLickOk() {
                cancelCollect(roomId)
            }

            override fun onClickCancel() {
            }
        })
        loadingDialog.show()
    }

    private fun initData() {
        adapter.loadMoreModule.isEnableLoadMore = true
        adapter.animationEnable = true
        // Each scroll to the bottom fetches the next page from the stored offset.
        adapter.loadMoreModule.setOnLoadMoreListener {
            stateHolder.onLoadStart()
            reloadData()
        }

        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
            }
        }

        // First load, from offset 0.
        resetAndLoad()
    }

    companion object {
        /**
         * Stores the uid in the arguments under "key_uid".
         */
        fun newInstance(uid: String): RoomCollectsFragment {
            val args = Bundle()
            args.putString("key_uid", uid)
            val fragment = RoomCollectsFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
