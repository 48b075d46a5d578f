/*
 * Gson maps one feed entry onto FeedItem through the SerializedName alias c. Every property is
 * nullable, so a key absent from the JSON leaves that property null.
 */
package com.gartano.cp.webservice.bean.feed

import com.google.gson.annotations.SerializedName as c

import com.gartano.cp.webservice.bean.JSONBean

data class FeedItem(
        @c("avatars") val avatars: List<String>?,
        @c("cover") val cover: String?,
        @c("owner") val owner: Int?,
        @c("roomid") val roomid: String?,
        @c("tag") val tag: String?,
        @c("tim_gid") val timGid: String?,
        @c("title") val title: String?,
        @c("watching") val watching: Int?,

        @c("mode") val mode: String?,
        @c("logo") val logo: String?,
        @c("layout") val layout: String?,
        @c("mode_type") val modeType: Int?,
        @c("mode_icon") val modeIcon: String?,
        @c("mode_image") val modeImage: String?,
) : JSONBean{

    // Only the first nine properties are included in the string form
    override fun toString(): String {
        // Unlike the other quoted strings, mode is wrapped in typographic quotation marks. The
        // logo, layout and mode_* properties are left out.
        return "FeedItem(avatars=$avatars, cover='$cover', owner=$owner, roomid=$roomid, tag='$tag', timGid='$timGid', title='$title', watching=$watching, mode=\u2018$mode\u2019)"
    }

}
