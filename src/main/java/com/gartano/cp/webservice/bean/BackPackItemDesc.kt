/*
 * Describes one backpack item for display: counts, icons, name, introduction and an optional
 * validity text; @Keep stops code shrinking from removing or renaming it.
 */
package com.gartano.cp.webservice.bean

import androidx.annotation.Keep

@Keep
data class BackPackItemDesc(
    val amount: Int,
    val descDateArr: String,
    val freeNum: Int,
    val icon: String,
    val itemId: Int,
    val name: String,
    val pic: String,
    val introduction: String,
    val validRelationship: String?
) : JSONBean
