/*
 * Holds the seated users and a map of relation stages, and answers per-uid questions about them.
 * isUserInCp finds the first user with that uid and picks a map entry by seat: seats 2 and 3 read
 * relation_2_3, and seats 4 and 5 read relation_4_5. A user counts as in CP only when that stage
 * equals CP (4). A missing user, any other seat, or a null list or map gives false.
 */
package com.cyvator.cp.peldanex.sync

data class PUser(
    val users: List<PUserItem>?,
    val relation_status: Map<String, Int>?
) : SyncBean() {
    companion object {
        const val STRANGER = 1
        const val ACCOMPANY = 2
        const val ACCOMPANY_DEEP = 3
        const val CP = 4
        const val CP_STATUS_2_3 = "relation_2_3"
        const val CP_STATUS_4_5 = "relation_4_5"
    }

    fun cp23Stage(): Int? {
        return relation_status?.get(CP_STATUS_2_3)
    }

    fun cp45Stage(): Int? {
        return relation_status?.get(CP_STATUS_4_5)
    }

    /**
     * 用户是否在 CP 状态
     */
    fun isUserInCp(uid: String): Boolean {
        val stageStatus = users?.find { it.uid == uid }?.let {
            when (it.seat) {
                in arrayOf(2, 3) -> {
                    cp23Stage()
                }

                in arrayOf(4, 5) -> {
                    cp45Stage()
                }

                else -> null
            }
        }
        return stageStatus == CP
    }

    /**
     * 用户是否在席上
     */
    fun isUserInSeat(uid: String): Boolean {
        return users?.find { it.uid == uid } != null
    }

    /**
     * 用户是否是 MC
     */
    fun isUserMc(uid: String): Boolean {
        // Seat 1 is the MC seat, the same seat that PUserItem.seatIndexText labels as MC.
        return users?.find { it.uid == uid && it.seat == 1 } != null
    }
}
