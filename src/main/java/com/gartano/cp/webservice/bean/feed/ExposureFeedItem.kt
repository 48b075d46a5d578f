/*
 * One exposure entry with icon and url, plus optional extras mapped from snake_case JSON keys.
 */
package com.gartano.cp.webservice.bean.feed

import com.google.gson.annotations.SerializedName as c

import com.gartano.cp.webservice.bean.JSONBean

data class ExposureFeedItem(
    val icon: String?,
    val url: String?,
    @c("avatar_frame") val avatarFrame: String? = null,
    @c("room_model") val roomModel: String? = null,
    @c("sud_game")  val sudGame: String? = null, //是否sud
    @c("server_return")  val serverReturn: Int? = null // 是否服务器配置的
): JSONBean {
    /**
     * True only when serverReturn is exactly 1; a null or any other value gives false.
     */
    val needNewSchema: Boolean
        get() = serverReturn == 1
}
