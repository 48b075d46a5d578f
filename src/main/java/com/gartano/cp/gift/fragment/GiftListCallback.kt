package com.gartano.cp.gift.fragment

import android.view.View

/**
 * What the category tabs report to the panel: the backpack button and taps on gift cells.
 */
interface GiftListCallback {
    fun onBackpackClick()
    fun onItemClick(view: View)
}
