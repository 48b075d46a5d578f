/*
 * Describes a background image read from JSON by the mapped keys, plus a local selection flag that
 * defaults to false.
 */
package com.gartano.cp.webservice.bean

import com.google.gson.annotations.SerializedName as c

data class Background(
    @c("bg_id")
    val bgId: Int,
    @c("category")
    var category: Int,
    @c("image")
    val image: String,
    @c("thumbnail")
    val thumbnail: String,
    var isSelected: Boolean = false
) : JSONBean {
    /**
     * category ：2 自定义
     */
    fun isCustomBg() = category == 2

    /**
     * Returns only the image string, so formatting or concatenating a Background yields its image
     * value.
     */
    override fun toString(): String {
        return image
    }
}
