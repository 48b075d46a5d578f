/*
 * Pairs a gift item id with a count.
 */
package com.gartano.cp.gift.viewmodel

import androidx.annotation.Keep

@Keep
data class ItemNum(val itemId: String, val num: Int)
