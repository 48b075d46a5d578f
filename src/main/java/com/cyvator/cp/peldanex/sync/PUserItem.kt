/*
 * Describes one seated user. Null-safe getters expose fields of the nested PUserItemUser, and seat
 * numbers are turned into labels. seatIndexText maps seat 1 to MC and any other seat n to n-1, so
 * seat 3 gives "2". seatDisplayName then adds the 麦 prefix, giving "麦2", while seat 1 stays MC.
 */
package com.cyvator.cp.peldanex.sync

import com.gartano.cp.manager.GenderEnum
import com.gartano.cp.webservice.bean.JSONBean
import app.log.GenderMapper

data class PUserItem(
    val uid: String?,
    val linkid: String?,
    val seat: Int = -1, // seat=1 麦主; seat=2-5 麦序对应 1-4; seat=9 金币座位
    val role: String?,
    val user: PUserItemUser?,
    val audio: String
) : JSONBean {
    companion object {
        const val GOLD_SEAT = 9 // 金币座位
        const val MC = "主持人"

        /**
         * The else branch also covers GOLD_SEAT, so seat 9 gives "8" and a display name of "麦8".
         */
        fun seatIndexText(seat: Int): String {
            return when (seat) {
                1 -> MC // 麦主位
                else -> (seat - 1).toString() // 麦序位
            }
        }

        fun seatDisplayName(seat: Int): String {
            val seatText = seatIndexText(seat)
            return when(seatText) {
                MC -> MC
                else -> "麦" + seatText
            }
        }
    }

    val avatar: String?
        get() = user?.avatar
    val border: String?
        get() = user?.avatar_frame
    val name: String?
        get() = user?.nickname
    val gender: GenderEnum
        get() = GenderMapper.toGenderEnum(user?.gender)
    val birthday: String?
        get() = user?.birthday
    val seatName: String
        get() = seatIndexText(seat)
    /**
     * Only the exact string "1" counts as on, so "0" or any other value gives false.
     */
    val audioOn: Boolean
        get() = audio == "1"
}
