/*
 * Maps a gift category's id, its display name and its list of gift ids from JSON; @Keep protects
 * the class from shrinking.
 */
package com.gartano.cp.webservice.bean

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

@Keep
data class Category(
    @SerializedName("category_id")
    val categoryId : String,
    @SerializedName("name")
    val categoryName : String,
    @SerializedName("gift_ids")
    val giftIds : List<String>,
) : JSONBean
