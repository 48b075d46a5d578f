/*
 * Carries a hat game group message, made of game and action strings plus a payload, with action
 * constants to match against and bomb helpers that read the payload's last item.
 */
package com.cyvator.cp.message.group

data class HatGameMsgEntity(
    val game: String?,
    val action: String?,
    val data: HatGameMsgData?
) : SealedGroupMsgTypes() {
    companion object {
        // hat_game action 常量
        const val ACTION_START = "start"
        const val ACTION_END = "end"
        const val ACTION_HAT_CHANGE = "hat_change"
        // PK 相关的特殊事件
        const val ACTION_PK_BUFF_GIFT_POP = "room_pk:target_gift_pop"
        const val ACTION_PK_SEAT_EFFECT = "room_pk:seat_effect"
        const val ACTION_PK_SPECIAL_ATTACK = "room_pk:special_attack"
        const val ACTION_PK_PUNISH_PROCESS = "room_pk:punish_process"
        const val ACTION_PK_PUNISH_NOTICE = "room_pk:punish_notice"
        const val ACTION_PK_BLITZ_START = "room_pk:blitz_start"
        const val ACTION_PK_BLITZ_END = "room_pk:blitz_end"
        const val ACTION_PK_BLITZ_AGREEMENT = "room_pk:blitz_agreement"
        const val ACTION_PK_END = "room_pk:pk_end"
    }

    // 炸弹动画地址：从 last 里取，取不到就返回 null
    fun getBombAnimation(): String? = data?.last?.animation_url
    // 炸弹对应的座位：从 last.seat 取，取不到就 null
    fun getBombSeat(): Int? = data?.last?.seat
}
