/*
 * One backpack category: its id, name, item keys and a count of expiring items.
 */
package com.gartano.cp.webservice.bean

import androidx.annotation.Keep

@Keep
data class BackpackCategory(
    val categoryId: String,
    val name: String,
    val item: List<String>?,
    val expireNum: Int
)
