/*
 * Feeds ViewPager2 one page per fragment in the given list, in list order.
 */
package com.gartano.cp.gift.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * One page per gift category.
 */
class GiftPagerAdapter(activity: FragmentActivity, private val fragments: List<Fragment>) : FragmentStateAdapter(activity) {
    override fun getItemCount(): Int = fragments.size

    /**
     * Returns the instance held in the list rather than creating a new one each time.
     */
    override fun createFragment(position: Int): Fragment = fragments[position]
}
