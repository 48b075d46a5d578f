/*
 * Gson-mapped page of follower users with a more flag and an offset. isEmpty logs whether users is
 * empty before it returns that value.
 */
package com.gartano.cp.webservice.bean

import com.google.gson.annotations.SerializedName as JsonKey

import com.gartano.cp.common.util.Logger2

data class FansListBean(
    @JsonKey("users") val users: List<UserInfo>,
    @JsonKey("more") val more: Boolean,
    @JsonKey("offset") val offset: Int
): JSONBean{
    fun isEmpty(): Boolean{
        Logger2.log("EntityApp", users.isEmpty())
        return users.isEmpty()
    }

    fun isLoadMore(): Boolean {
        return more
    }

}
