/*
 * Shows the gifts of one category in a four-column grid and turns taps on them into a gift
 * selection held in a view model shared with the host activity. newInstance stores the category id
 * in the arguments, and the first access to selectedCategory looks up the matching category in the
 * view model's loaded categories. onSelect checks the position and the send-all rule, then updates
 * the view model and the adapter's highlight. A default-selection value from the view model runs
 * the same path and scrolls to the gift when its category name matches this page.
 */
package com.gartano.cp.gift.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.log.AppLogger
import com.dylanc.viewbinding.Method
import com.dylanc.viewbinding.binding
import com.gartano.cp.base.BaseFragment2
import com.gartano.cp.common.util.AppContext
import com.gartano.cp.common.util.Logger2
import com.gartano.cp.gift.databinding.FragmentGiftListBinding
import com.gartano.cp.gift.viewmodel.GiftPanelViewModel
import com.gartano.cp.gift.viewmodel.GiftRoomAuthorData
import com.gartano.cp.webservice.bean.GiftCategory
import decoration.GridSpaceItemDecoration
import gift.MeUiState
import gift.R
import kotlinx.coroutines.launch
import app.analytics.ToastHelper

class GiftListFragment : BaseFragment2(), GiftClickListener {
    companion object {

        fun newInstance(categoryId: String): GiftListFragment {
            val bundle = Bundle()
            Logger2.i("BundleException", "put categoryId:$categoryId")
            // This key must match the one read back in selectedCategory.
            bundle.putString("key_gift_category_id", categoryId)
            return GiftListFragment().apply {
                arguments = bundle
            }
        }
    }

    val binding: FragmentGiftListBinding by binding(Method.INFLATE)

    val viewModel: GiftPanelViewModel by activityViewModels()

    /**
     * Kotlin's lazy caches the result, including null, so if the categories are not loaded yet or
     * none has this id, the value stays null for this instance. When several categories share the
     * id, the last one wins.
     */
    private val selectedCategory: GiftCategory? by lazy {
        val categoryId = requireArguments().getString("key_gift_category_id")
        viewModel.giftCategories().value?.lastOrNull { it.categoryId == categoryId }
    }

    /**
     * The adapter gets this fragment as its listener, so taps on items come back through onClick
     * and onSelect.
     */
    private val adapter: Segment by lazy { Segment(this) }

    private var listener: MeUiState? = null

    fun resetSelection() {
        // The check ensures the activity-scoped view model is used only while attached. Position
        // -1 clears the adapter's highlight.
        if (isAdded) {
            viewModel.selectGift(null)
            adapter.setSelectedPosition(-1)
        }
    }

    fun setListener(listener: MeUiState?) {
        this.listener = listener
    }

    override fun onClick(itemView: View) {
        listener?.onClick(itemView)
    }
    /**
     * 点击回调
     */
    override fun onSelect(position: Int) {
        selectedCategory?.let {
            // A position at or past the gift count is ignored without feedback.
            if (position < it.gifts.size) {
                val selectedGift = it.gifts[position]
                logger.log("authorListSize:${(viewModel.roomAuthors().value as GiftRoomAuthorData?)?.list?.size}, isSupportAllSend:${selectedGift.isSupportAllSend},allSendSelected:${viewModel.isAllSendSelected()}")
                val authorList = (viewModel.roomAuthors().value as GiftRoomAuthorData?)?.list?.size ?: 0
                // Example: with 3 room authors, send-all switched on and a gift that does not
                // support it, a toast is shown and the selection and highlight stay unchanged.
                // With a single author the gift is selected normally.
                if (authorList > 1 && viewModel.isAllSendSelected() && !selectedGift.isSupportAllSend) {
                    ToastHelper.showShortToast(
                        requireActivity(),
                        AppContext.getContext().resources.getString(R.string.unsupport_all_send_tip)
                    )
                    return
                }
                AppLogger.log("zhangsan-gift","GiftListFragment "+" onItemSelect gift----"+selectedGift)
                // The gift, its highlight and its category are set together so the view model and
                // the grid agree.
                viewModel.selectGift(selectedGift)
                adapter.setSelectedPosition(position)
                viewModel.selectCategory(it)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.giftListRv.let {
            it.layoutManager =
                GridLayoutManager(it.context, 4, RecyclerView.VERTICAL, false)
            it.adapter = adapter
            adapter.setGifts(selectedCategory?.gifts)

            // The decoration is added only after the first layout pass, and the listener then
            // removes itself so the decoration is added once.
            binding.giftListRv.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    binding.giftListRv.addItemDecoration(
                        GridSpaceItemDecoration(binding.giftListRv, 50, false, true, false, false)
                    )
                    binding.giftListRv.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }

            })
            viewLifecycleOwner.lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.CREATED) {
                    viewModel.defaultSelectGiftCategory().observe(viewLifecycleOwner) { data ->
                        val categoryId = data.categoryName
                        // The match is by category name, while this fragment's category was found
                        // by id.
                        if (categoryId == selectedCategory?.categoryName) {
                            // 调用 onSelect 方法
                            onSelect(data.giftPosition)
                            // 滚动 RecyclerView 到指定位置
                            binding.giftListRv.scrollToPosition(data.giftPosition)
                        }
                    }
                }
            }
        }
    }

}
