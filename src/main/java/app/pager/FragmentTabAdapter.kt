/*
 * Keeps fragments in the order they were added and gives them to a ViewPager2 by position, with
 * the item count equal to the list size.
 */
package app.pager

import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

@StabilityInferred(parameters = 0)
class FragmentTabAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    /**
     * createFragment returns the stored instance at that index, so a position past the end of the
     * list throws IndexOutOfBoundsException.
     */
    private val fragments = ArrayList<Fragment>()


    fun addFragment(fragment: Fragment)
    {
        fragments.add(fragment)
    }

    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }


    override fun getItemCount(): Int {
        return fragments.size
    }
}
