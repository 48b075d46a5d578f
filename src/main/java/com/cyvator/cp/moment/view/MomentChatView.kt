/*
 * Shows the comment list for one moment inside a ConstraintLayout and lets the user report or
 * delete comments. bindMoment stores the moment id, its owner check and two count listeners, then
 * posts loadMore, which fetches comments from LivingRepository on a coroutine scope and swaps the
 * body, header and title views on the main thread. Tapping a comment through the adapter callback
 * opens a menu whose report path goes to reportUser and whose delete path goes to
 * showDeleteConfirm. Every request runs on the scope, which exists only after the view is first
 * attached and is cancelled on detach.
 */
package com.cyvator.cp.moment.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gartano.cp.common.util.AppContext
import com.gartano.cp.webservice.repository.LivingRepository
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.util.XPopupUtils
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.ReportAddView
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.SelectReasonListener
import feed.adapter.MomentCommentAdapter
import app.ui.binding.ListScreenBinding
import dialog.BaseDialog
import app.analytics.ToastHelper
import app.log.UserManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MomentChatView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle)
{
    private val TAG = "MomentChatView"

    private var momentId = 0
    private var selfMoment: Boolean = false
    /**
     * Read lazily once per view and then reused for every ownership check in the menu and in
     * bindMoment.
     */
    private val currentUserId by lazy {
        UserManager.getUid()
    }

    /**
     * Stays null until the first attach, so every scope?.launch before then does nothing; after
     * detach it remains set but cancelled.
     */
    private var scope: CoroutineScope? = null
    /**
     * Paging state: the server's next offset, whether more pages exist (which gates scroll
     * loading), and a flag that keeps loads from overlapping.
     */
    private var nextOffset = 0
    private var hasMore = false
    private var isLoading = false
    private var popupView: BasePopupView? = null

    /**
     * Set by bindMoment and only invoked after a successful delete.
     */
    private var countChangedListener: ((status: Int, count: String) -> Unit)? = null
    private var countTextListener: ((text: String) -> Unit)? = null

    private val adapter by lazy {
        // Menu rules, for example: on your own moment, another user's comment gets report and
        // delete while your own gets only delete; on someone else's moment, your comment gets
        // delete and any other gets report.
        MomentCommentAdapter { commentId: Int?, commentUserId: String, position: Int ->
            val options = mutableListOf<String>()
            if (selfMoment) {
                if (commentUserId != currentUserId) {
                    options.add("举报")
                }
                options.add("删除")
            } else if (commentUserId == currentUserId) {
                options.add("删除")
            } else {
                options.add("举报")
            }
            // The popup is kept so dismissPopupView can close it after a choice, and touching
            // outside is disabled so only a choice closes it.
            popupView = XPopup.Builder(context)
                .isDestroyOnDismiss(true)
                .dismissOnTouchOutside(false)
                .hasShadowBg(false)
                .offsetY(XPopupUtils.dp2px(context, 15f))
                .asCenterList("", options.toTypedArray()) { pos, item ->
                    if (item == "举报") {
                        // 举报
                        reportUser(commentUserId)
                        dismissPopupView()
                    } else if (item == "删除") {
                        // 删除
                        commentId?.let { showDeleteConfirm(it, position) }
                        dismissPopupView()
                    }
                }
                .show()
        }
    }

    private var binding: ListScreenBinding?= ListScreenBinding.inflate(LayoutInflater.from(context),this,true)

    init {
        setupRecyclerView()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // SupervisorJob keeps one failed request from cancelling the others, and IO is the default
        // dispatcher.
        scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        scope?.cancel()
    }

    private fun setupRecyclerView() {
        binding?.let {
            it.list.adapter = adapter
            val layoutManager = LinearLayoutManager(context)
            it.list.layoutManager = layoutManager
            it.list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Example: with 5 children shown, the first at position 15 and 20 items, 5 +
                    // 15 >= 20, so the next page loads unless one is already loading or hasMore is
                    // false.
                    val visibleItemCount = layoutManager.childCount
                    val totalItemCount = layoutManager.itemCount
                    val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()

                    if (visibleItemCount + firstVisibleItem >= totalItemCount && !isLoading && hasMore) {
                        loadMore()
                    }
                }
            })
        }
    }

    private fun loadMore() {
        // Set true only when a launch will actually happen, so an unattached view never gets stuck
        // in the loading state.
        isLoading = scope != null
        scope?.launch(Dispatchers.IO) {
        try {
        // Requests everything from nextOffset in one call by using Int.MAX_VALUE as the count.
        val response = LivingRepository.getCommentList(
            momentId,
            nextOffset,
            Int.MAX_VALUE
        )
        if (response.isSuccess()) {
            val data = response.getData()
            // A null or empty page shows the header instead of the body and leaves nextOffset and
            // hasMore unchanged.
            if (data?.list.isNullOrEmpty()) {
                withContext(Dispatchers.Main) {
                    binding?.let {
                        it.body.visibility = View.GONE
                        it.header.visibility = View.VISIBLE
                    }
                }
            } else {
                // The offset and more flag are updated before switching to Main, so the next
                // scroll-triggered load uses them.
                nextOffset = data?.nextOffset ?: 0
                hasMore = (data?.more == true)
                withContext(Dispatchers.Main) {
                    binding?.let {
                        it.body.visibility = View.VISIBLE
                        it.header.visibility = View.GONE
                    }
                    adapter.onDataSourceChanged(data?.list ?: emptyList())
                    // The title row is visible only once the server reports no further pages.
                    if (!hasMore){
                        binding?.let {
                            it.title.visibility = View.VISIBLE
                        }
                    } else {
                        binding?.let {
                            it.title.visibility = View.GONE
                        }
                    }
                }
            }
        }
        } finally {
            // Runs even when the request throws or the coroutine is cancelled, so scrolling can
            // trigger loads again.
            isLoading = false
        }
    }
}
    fun bindMoment(momentId: Int, momentUserId: String, countListener: ((status: Int, count: String) -> Unit)?, countTextListener: ((text: String) -> Unit)?){
        countChangedListener = countListener
        this.countTextListener = countTextListener

        this.momentId = momentId
        selfMoment = (momentUserId == currentUserId)
        // A moment bound lists from its first page, once this view is attached (its scope exists).
        nextOffset = 0
        // post runs the load from the UI thread's queue; if the scope is still null at that point,
        // nothing is fetched.
        post { loadMore() }
    }

    private fun reportUser(uid: String) {
        val reasonView = ReportAddView(context)
        reasonView.mListener = object : SelectReasonListener {
            override fun result(msg: String) {
                // The report is sent with the reason text the user picked, and the toast, which
                // uses the application context, appears only when the response succeeds.
                scope?.launch(Dispatchers.IO) {
                    val response = LivingRepository.reportUser(uid, msg)
                    if (response.isSuccess()) {
                        val applicationContext = AppContext.getContext()
                        ToastHelper.showShortToast(applicationContext, "举报成功")
                    }
                }
            }
        }
        XPopup.Builder(context).hasShadowBg(true).asCustom(reasonView).show()
    }

    private fun showDeleteConfirm(commentId: Int, position: Int) {
        val dialog = BaseDialog(context)
        dialog.setTitleText("确定删除该评论？")
        dialog.show()
        // Only the OK callback acts; Trigger and cancel do nothing, and the dialog is shown before
        // the listener is attached.
        dialog.setListener(object : BaseDialog.BaseDialogListener() {
            override fun Trigger(obj: Any?) {
            }

            override fun onCLickOk() {
                scope?.launch(Dispatchers.IO) {
                    val response = LivingRepository.deleteComment(
                        momentId, commentId
                    )
                    if (response.isSuccess()) {
                        withContext(Dispatchers.Main) {
                            val data = response.getData()
                            // When the server returns no commentNum, both listeners get the
                            // fallback label instead of a number.
                            countChangedListener?.invoke(8, data?.commentNum?:"评论")
                            countTextListener?.invoke(data?.commentNum?:"评论")
                            // Removes the row by the position captured when the menu opened.
                            adapter.removeComment(position)
                            val applicationContext = AppContext.getContext()
                            ToastHelper.showShortToast(applicationContext, "删除成功")
                        }
                    }
                }
            }

            override fun onClickCancel() {
            }

        })
    }

    private fun dismissPopupView() {
        popupView?.dismiss()
        // Cleared so a later call does nothing and the view holds no reference to the destroyed
        // popup.
        popupView = null
    }
}
