/*
 * Hosts a tabbed gift panel: a TabLayout over a pager holding one GiftListFragment per gift
 * category, plus an optional backpack button. Launch options are packed into arguments by
 * newInstance and read lazily. After the view is created, initView wires the backpack button and
 * observes the activity-scoped GiftPanelViewModel. Each emitted category list rebuilds the tab
 * data, the pages, the tab mediator and the selection listener from scratch, then picks a default
 * tab. Item clicks from every page go through one shared click listener to the nearest
 * GiftListCallback.
 */
package com.gartano.cp.gift.fragment

import app.log.UserManager
import android.annotation.SuppressLint
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.dylanc.viewbinding.Method
import com.dylanc.viewbinding.binding
import com.gartano.cp.base.BaseFragment2
import com.gartano.cp.common.util.ColorParser
import com.gartano.cp.common.util.Logger2
import com.gartano.cp.common.util.PreferenceStore
import com.gartano.cp.gift.databinding.FragmentGiftListContainerBinding
import com.gartano.cp.gift.viewmodel.GiftPanelViewModel
import com.gartano.cp.webservice.bean.DefaultSelectGiftCategory
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import gift.OnGiftItemClickListener
import gift.R
import kotlinx.coroutines.launch
import tracker.GiftStatsTracker

class GiftListContainerFragment : BaseFragment2() {

    val binding: FragmentGiftListContainerBinding by binding(Method.INFLATE)
    /**
     * Scoped to the activity, so the categories, combo state and default selection are shared with
     * other fragments of the same activity.
     */
    val viewModel: GiftPanelViewModel by activityViewModels()
    /**
     * Parallel to pagerFragments and indexed by tab position; bindTab and onTabUnselected both
     * rely on the same index meaning the same category in each list.
     */
    private val categoryItems = ArrayList<TabBean>()
    private val pagerFragments = ArrayList<Fragment>()
    /**
     * Kept between category emissions so the previous mediator and listener can be detached before
     * new ones are attached; otherwise listeners would pile up on the TabLayout.
     */
    private var tabMediator: TabLayoutMediator? = null
    private var tabSelectedListener: TabLayout.OnTabSelectedListener? = null

    /**
     * Resolved on first use and then cached: the nearest ancestor fragment implementing
     * GiftListCallback wins, then the activity; if neither does, it is null and callbacks are
     * dropped.
     */
    private val listener: GiftListCallback? by lazy {
        var parent = parentFragment
        while (parent != null) {
            if (parent is GiftListCallback) return@lazy parent
            parent = parent.parentFragment
        }
        activity as? GiftListCallback
    }

    /**
     * requireArguments throws when no Bundle was set, so instances should come from newInstance;
     * missing boolean keys read as false and missing strings as null.
     */
    private val hasBackpack by lazy { requireArguments().getBoolean("key_params_hasbackpack") }
    private val selectBackpack by lazy { requireArguments().getBoolean("key_params_select_backpack") }
    private val selectCategoryId by lazy { requireArguments().getString("key_params_select_category_id") }
    private val selectItemId by lazy { requireArguments().getString("key_params_select_item_id") }
    private val scene by lazy { requireArguments().getString("key_params_scene") }
    private val roomId by lazy { requireArguments().getString("key_params_roomid") }

    private val itemClickListener = GiftItemClickListener()

    private fun comboEnd() {
        // Runs in the fragment's lifecycleScope, not the view's, so it is not tied to the view
        // lifecycle.
        lifecycleScope.launch { viewModel.endCombo(roomId) }
    }

    private fun onComboButtonClick(view: View) {
        // Backpack click: notify the callback, hide the backpack red dot, then end any running
        // combo for this room.
        listener?.onBackpackClick()
        binding.backpackRedDot.isVisible = false
        comboEnd()
    }

    //更换礼物列表选中态的字体和颜色
    private fun applyTabStyle(tab: TabLayout.Tab?, isSelected: Boolean) {
        // Safe calls make this a no-op for a null tab or a tab without a custom view.
        if (isSelected) {
            tab?.customView?.findViewById<TextView>(R.id.tv_tab_name)
                ?.typeface = Typeface.DEFAULT_BOLD
            tab?.customView?.findViewById<TextView>(R.id.tv_tab_name)
                ?.setTextColor(ColorParser.getColor(resId = R.color.gift_tab_selected))
        } else {
            tab?.customView?.findViewById<TextView>(R.id.tv_tab_name)
                ?.typeface = Typeface.DEFAULT
            tab?.customView?.findViewById<TextView>(R.id.tv_tab_name)
                ?.setTextColor(ColorParser.getColor(resId = R.color.gift_tab_normal))
        }
    }

    /**
     * TabLayoutMediator 的 tab 配置函数，position 为 tab 的 index。
     */
    @SuppressLint("InflateParams")
    private fun bindTab(tab: TabLayout.Tab, position: Int) {
        val inflater = LayoutInflater.from(requireActivity())
        // Inflated without a parent, hence the lint suppression; the tab sizes the view itself.
        tab.setCustomView(inflater.inflate(R.layout.item_gift_category_tab, null))
        tab.customView?.findViewById<TextView>(R.id.tv_tab_name)
            ?.text = categoryItems[position].name
        // This tag is what onTabSelected later compares against "7" to clear the red dot.
        tab.setTag(categoryItems[position].tag)

        // 特权礼物红点
        if (categoryItems[position].tag == "7") {
            // Keyed per user id, so each account keeps its own dot state; onTabSelected removes
            // the key, so the dot stays off until the flag is stored as true again.
            val key = "gift_category_privilege_dot_${UserManager.uid}"
            if (PreferenceStore.getBoolean(key, false)) {
                Logger2.i("categoryPrivilege", "特权礼物展示红点")
                tab.customView?.findViewById<View>(R.id.iv_tab_red_dot)
                    ?.isVisible = true
            }
        }
    }

    private fun initView() {
        // Must be registered before the callOnClick below, which runs onComboButtonClick
        // immediately when the backpack should open first.
        binding.btnBackpack.setOnClickListener { onComboButtonClick(it) }

        if (hasBackpack) {
            binding.btnBackpack.isVisible = true
            binding.backpackDivider.isVisible = true
            if (selectBackpack) binding.btnBackpack.callOnClick()
        } else {
            binding.btnBackpack.isVisible = false
            binding.backpackDivider.isVisible = false
            binding.backpackRedDot.isVisible = false
        }

        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                // Only turns the red dot on; nothing here turns it off, so once shown it stays
                // until the backpack button is clicked.
                viewModel.visibilityFlow.collect { isVisible ->
                    if (hasBackpack && isVisible) binding.backpackRedDot.isVisible = true
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.giftCategories.observe(viewLifecycleOwner) { categories ->
                    // 清理 ViewPager 旧 Fragment
                    with(requireActivity().supportFragmentManager) {
                        Logger2.i("BundleException","activity ${fragments.size}")
                        fragments.forEach {
                            Logger2.i("BundleException","activity $it")
                            if (it is GiftListFragment) beginTransaction().remove(it).commitAllowingStateLoss()
                        }
                    }

                    categoryItems.clear()
                    pagerFragments.clear()

                    // Both default to zero, giving the first tab and the first gift when nothing
                    // matches.
                    var selectTab = 0
                    var selectViewPage = 0

                    val trackerCategory = GiftStatsTracker.getLastCategoryName(scene.orEmpty())
                    val trackerGiftId = GiftStatsTracker.getLastGiftId(scene.orEmpty())

                    // The when picks the first true branch: once selectCategoryId is non-empty the
                    // tracker branch is never tried, even if that id matches no category. Example:
                    // categories [a, b, c], selectCategoryId "b", selectItemId matching the gift
                    // at index 3 of b gives selectTab 1 and selectViewPage 3.
                    categories.forEachIndexed { tabIndex, category ->
                        when {
                            // 按传入的分类和礼物定位
                            !TextUtils.isEmpty(selectCategoryId) -> {
                                if (category.categoryId == selectCategoryId) {
                                    // The tab is taken even when no gift matches; selectViewPage
                                    // then keeps its earlier value.
                                    if (selectItemId.isNullOrEmpty().not()) {
                                        category.gifts.forEachIndexed { giftIndex, gift ->
                                            if (gift.id == selectItemId) selectViewPage = giftIndex
                                        }
                                    }
                                    selectTab = tabIndex
                                }
                            }
                            // 否则按该场景记录的分类名和礼物定位
                            !TextUtils.isEmpty(trackerCategory)
                                    && !TextUtils.isEmpty(trackerGiftId)
                                    && category.categoryName == trackerCategory -> {
                                // Here the tab changes only if the recorded gift is found in this
                                // category; when several match, the last match wins.
                                category.gifts.forEachIndexed { giftIndex, gift ->
                                    if (gift.id == trackerGiftId) {
                                        selectTab = tabIndex
                                        selectViewPage = giftIndex
                                    }
                                }
                            }
                        }

                        categoryItems.add(TabBean(category.categoryId, category.categoryName))
                        pagerFragments.add(
                            GiftListFragment.newInstance(category.categoryId).apply {
                                setListener(itemClickListener)
                            }
                        )
                    }

                    // A new adapter is built on every emission; the offscreen limit equals the
                    // page count, so all pages stay alive, and it is skipped for an empty list
                    // because ViewPager2 rejects a limit of 0.
                    binding.viewPager.adapter = GiftPagerAdapter(requireActivity(), pagerFragments)
                    if (pagerFragments.isNotEmpty())
                        binding.viewPager.offscreenPageLimit = pagerFragments.size
                    tabMediator?.detach()
                    tabSelectedListener?.let { binding.tabLayout.removeOnTabSelectedListener(it) }
                    // attach calls bindTab once per page, so categoryItems must be filled before
                    // this line.
                    tabMediator = TabLayoutMediator(binding.tabLayout, binding.viewPager, ::bindTab).apply { attach() }
                    tabSelectedListener = object : TabLayout.OnTabSelectedListener {
                        override fun onTabReselected(tab: TabLayout.Tab?) {}
                        override fun onTabSelected(tab: TabLayout.Tab?) {
                            applyTabStyle(tab, true)
                            // 点击特权礼物时去掉红点
                            if (tab?.tag == "7") {
                                Logger2.i("categoryPrivilege","点击特权礼物tab，移除红点")
                                PreferenceStore.remove("gift_category_privilege_dot_${UserManager.uid}")
                                tab.customView?.findViewById<View>(R.id.iv_tab_red_dot)?.isVisible = false
                            }
                        }

                        override fun onTabUnselected(tab: TabLayout.Tab) {
                            applyTabStyle(tab, false)
                            (pagerFragments[tab.position] as GiftListFragment).resetSelection()
                        }
                    }.also { binding.tabLayout.addOnTabSelectedListener(it) }

                    // 设置默认选中项
                    if (categories.isNotEmpty()) {
                        // Publishes the chosen category name and gift index through the shared
                        // view model for whatever observes defaultSelect.
                        viewModel.defaultSelect.setValue(
                            DefaultSelectGiftCategory(
                                categories[selectTab].categoryName,
                                selectViewPage
                            )
                        )
                        binding.tabLayout.getTabAt(selectTab)?.select()
                        // Styled directly because attach selects the current tab before the
                        // listener exists, so reselecting that same tab would not reach
                        // onTabSelected.
                        applyTabStyle(binding.tabLayout.getTabAt(selectTab), true)
                    }
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding delegate inflates the layout on first access, so this returns the inflated
        // root.
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    /**
     * One instance serves every page and looks up listener at click time.
     */
    inner class GiftItemClickListener : OnGiftItemClickListener {
        override fun onItemClick(itemView: View) {
            listener?.onItemClick(itemView)
        }
    }

    companion object {
        fun newInstance(
            hasBackpack: Boolean,
            selectBackpack: Boolean,
            selectCategoryId: String?,
            selectItemId: String?,
            scene: String?,
            roomId: String?
        ): GiftListContainerFragment {
            // Keys must match the lazy argument properties above; null strings are stored as null
            // and read back as null.
            val args = Bundle().apply {
                putBoolean("key_params_hasbackpack", hasBackpack)
                putBoolean("key_params_select_backpack", selectBackpack)
                putString("key_params_select_category_id", selectCategoryId)
                putString("key_params_select_item_id", selectItemId)
                putString("key_params_scene", scene)
                putString("key_params_roomid", roomId)
            }
            return GiftListContainerFragment().apply { arguments = args }
        }
    }
}
