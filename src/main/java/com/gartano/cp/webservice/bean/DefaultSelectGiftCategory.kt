/*
 * Pairs a gift category name with a position that defaults to zero.
 */
package com.gartano.cp.webservice.bean

import androidx.annotation.Keep

@Keep
data class DefaultSelectGiftCategory(
    val categoryName:String,
    val giftPosition:Int = 0)
