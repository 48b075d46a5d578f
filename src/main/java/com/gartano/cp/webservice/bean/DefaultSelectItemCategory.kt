/*
 * Pairs an ItemCategory with an item position that defaults to zero.
 */
package com.gartano.cp.webservice.bean

import androidx.annotation.Keep

@Keep
data class DefaultSelectItemCategory(
    val category:ItemCategory,
    val itemPosition: Int = 0
)
