/*
 * Receives the integer value of the item a user picked.
 */
package com.gartano.cp.gift.fragment

interface OnItemSelectListener {
    fun onItemSelected(value: Int)
}
