package app.home.feed

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.pager.FragmentTabAdapter
import app.ui.binding.TabPagerBinding
import com.cyvator.cp.R
import com.cyvator.cp.search.SearchActivity
import com.cyvator.cp.viewmodel.HomeViewModel
import com.gartano.cp.common.util.DimensionUtil
import com.google.android.material.tabs.TabLayoutMediator
import kotlinx.coroutines.launch
import kotlin.math.ceil

/**
 * 首页: one tab per feed category the home view model loads, each a HomeListFragment of that
 * category's rooms, the search entry and the entry to my rooms (room select, room creation).
 */
class HomeFragment : Fragment() {

    private val viewModel: HomeViewModel by activityViewModels()
    private lateinit var binding: TabPagerBinding
    private var mediator: TabLayoutMediator? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = TabPagerBinding.inflate(inflater, container, false)
        val myRooms = TextView(requireContext()).apply {
            text = "创建"
            gravity = Gravity.CENTER
            setBackgroundResource(R.drawable.create_room_btn_add)
            setTextColor(0xFFFFFFFF.toInt())
            setOnClickListener { viewModel.showRoomSelectDialog(childFragmentManager) }
        }
        val search = TextView(requireContext()).apply {
            text = "搜索"
            setBackgroundResource(R.drawable.ic_search)
            setTextColor(0xFF333333.toInt())
            setOnClickListener { SearchActivity.launch(requireContext()) }
        }
        val bar = LinearLayout(requireContext()).apply {
            addView(search, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            // the word's own width, 24 dp high: its picture's own size is the compere manager's add button
            addView(myRooms, LinearLayout.LayoutParams(ceil(myRooms.paint.measureText(myRooms.text.toString())).toInt(), DimensionUtil.dp(24)))
        }
        return LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            addView(bar)
            addView(binding.root, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.loadFeedCategory()
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.tabs.collect { tabs ->
                    val adapter = FragmentTabAdapter(childFragmentManager, viewLifecycleOwner.lifecycle)
                    tabs.forEach { adapter.addFragment(HomeListFragment.newInstance(it.id)) }
                    binding.viewPager.adapter = adapter
                    // every tab's list stays on the window: a list drops an answer that comes while it is off it;
                    // a failed load leaves no tabs, which the pager's limit does not take
                    binding.viewPager.offscreenPageLimit = tabs.size.coerceAtLeast(1)
                    mediator?.detach()
                    mediator = TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
                        tab.text = tabs[position].name
                    }.also { it.attach() }
                }
            }
        }
    }
}
