/*
 * Callback for a view click and for a selection given as an integer type.
 */
package com.gartano.cp.gift.fragment

import android.view.View

interface GiftClickListener {
    fun onClick(view: View)

    fun onSelect(selectedType: Int)
}
