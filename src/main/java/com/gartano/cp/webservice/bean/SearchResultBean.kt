package com.gartano.cp.webservice.bean

import com.google.gson.annotations.SerializedName

import com.gartano.cp.common.util.Logger2

data class SearchResultBean(
    @SerializedName("rooms")
    val rooms: List<RoomInfo>,
    @SerializedName("users")
    val users: List<UserInfo>
) : JSONBean {
    /**
     * True only when both lists are present and empty; rooms without users is not empty.
     */
    fun isEmpty(): Boolean {
        // Deserialization may leave the lists null; a null list does not count as empty
        Logger2.log("EntityApp", rooms?.isEmpty() == true, users?.isEmpty() == true)
        return rooms?.isEmpty() == true && users?.isEmpty() == true
    }
}
