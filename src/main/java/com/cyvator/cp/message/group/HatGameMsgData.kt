package com.cyvator.cp.message.group

import com.gartano.cp.webservice.bean.JSONBean
import com.google.gson.annotations.SerializedName as c
import com.cyvator.cp.peldanex.sync.TargetGift

/**
 * Every payload here is nullable and has to be null-checked before use. mvp and last share the
 * HatGameMsgItem shape, and last feeds the bomb getters.
 */
data class HatGameMsgData(
    val mvp: HatGameMsgItem?,
    val last: HatGameMsgItem?,
    // PK 相关：目标 Buff 礼物弹窗
    @c("target_gift_pop")
    val buffGift: TargetGift?,
    // PK 相关：闪电战协议
    @c("blitz_agreement")
    val blitzAgreement: PkBlitzAgreement?,
    // PK 相关：闪电战开始
    @c(value = "blitz_start", alternate = ["room_pk:blitz_start"])
    val blitzStart: PkBlitzStart?,
    // PK 相关：闪电战结束
    @c("blitz_end")
    val blitzEnd: PkBlitzEnd?,
    // PK 相关：PK 结束
    @c("pk_end")
    val pkEnd: PkEnd?,
    // PK 相关：惩罚进度
    @c("punish_process")
    val pkPunishProcess: PkPunishProcess?,
    // PK 相关：惩罚通知
    @c("punish_notice")
    val pkPunishNotice: PkPunishNotice?,
    // PK 相关：特殊攻击
    @c("special_attack")
    val specialAttack: PkSpecialAttack?,
    // PK 相关：座位特效
    @c("seat_effect")
    val seatEffect: PkSeatEffect?,
) : JSONBean
