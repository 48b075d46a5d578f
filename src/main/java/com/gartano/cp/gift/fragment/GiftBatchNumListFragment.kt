/*
 * Shows the batch counts passed in its arguments and stores the one the user taps in the
 * activity-scoped GiftPanelViewModel. The adapter is told the current selection, falling back to 1
 * when none is set, and reports taps back through onItemSelected. After the value is stored, the
 * nearest parent fragment or the activity implementing BatchNumListener is notified.
 */
package com.gartano.cp.gift.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.dylanc.viewbinding.FragmentInflateBindingProperty
import com.gartano.cp.base.BaseFragment2
import com.gartano.cp.gift.databinding.FragmentGiftBatchNumListBinding
import com.gartano.cp.gift.viewmodel.GiftPanelViewModel

/**
 * 批次列表
 */
class GiftBatchNumListFragment:BaseFragment2(), OnItemSelectListener {

    companion object {

        private const val KEY_BATCH_LIST = "key_batch_list"
        /**
         * The counts are stored under KEY_BATCH_LIST and read back lazily by batchList, so the
         * fragment must be created through this method or requireArguments fails.
         */
        fun newInstance(list: ArrayList<Int>): GiftBatchNumListFragment {
            val bundle = Bundle()
            bundle.putIntegerArrayList(KEY_BATCH_LIST, list)
            val fragment = GiftBatchNumListFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    val binding: FragmentGiftBatchNumListBinding by FragmentInflateBindingProperty(FragmentGiftBatchNumListBinding::class.java)

    val viewModel by activityViewModels<GiftPanelViewModel>()

    /**
     * Walks up the parent fragments to the first BatchNumListener, then tries the activity; if
     * neither implements it the result is null and notifications are skipped.
     */
    private val parentListener: BatchNumListener? by lazy {
        var parent = parentFragment
        while (parent != null && parent !is BatchNumListener) {
            parent = parent.parentFragment
        }
        parent as? BatchNumListener ?: activity as? BatchNumListener
    }

    private val batchList: ArrayList<Int> by lazy {
        requireArguments().getIntegerArrayList(KEY_BATCH_LIST) as ArrayList<Int>
    }


    private fun initView() {
        binding.recyclerView.run {
            // reverseLayout is true, so the first entry of batchList is drawn at the bottom of the
            // list.
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, true)
            adapter = GiftNumberAdapter(
                batchList,
                viewModel.selectBatchNum.value ?: 1,
                this@GiftBatchNumListFragment
            )
        }
    }


    override fun onItemSelected(batchNum: Int) {
        //用户点击的单个数字
        viewModel.selectBatchNum.value = (batchNum)
        // Called after the value is set, so the listener reads the new selection from the view
        // model.
        parentListener?.onBatchNumSelected()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()

    }
}
