/*
 * Holds one page of room audience users, with the caller's own entry and paging fields.
 */
package com.gartano.cp.webservice.bean

data class AudienceListEntity(
    val list: List<RoomUserEntity>?,
    val total: Int,
    val self: RoomUserEntity,
    val more: Boolean,
    val nextoffset: Int
) {

    fun isEmpty(): Boolean {
        // A null list yields false here; only a present list with zero entries counts as empty.
        return list?.isEmpty() == true
    }

    fun isLoadMore(): Boolean {
        return more
    }

}
