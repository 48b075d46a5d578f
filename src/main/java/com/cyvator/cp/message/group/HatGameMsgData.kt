package com.cyvator.cp.message.group

import com.google.gson.annotations.SerializedName

import com.gartano.cp.webservice.bean.JSONBean
import com.cyvator.cp.peldanex.sync.TargetGift

/**
 * Every payload here is nullable and has to be null-checked before use. mvp and last share the
 * HatGameMsgItem shape, and last feeds the bomb getters.
 */
data class HatGameMsgData(
    val mvp: HatGameMsgItem?,
    val last: HatGameMsgItem?,
    // PK 相关：目标 Buff 礼物弹窗
    @SerializedName("target_gift_pop")
    val buffGift: TargetGift?,
    // PK 相关：闪电战协议
    @SerializedName("blitz_agreement")
    val blitzAgreement: PkBlitzAgreement?,
    // PK 相关：闪电战开始
    @SerializedName("room_pk:blitz_start")
    val blitzStart: PkBlitzStart?,
    // PK 相关：闪电战结束
    @SerializedName("blitz_end")
    val blitzEnd: PkBlitzEnd?,
    // PK 相关：PK 结束
    @SerializedName("pk_end")
    val pkEnd: PkEnd?,
    // PK 相关：惩罚进度
    @SerializedName("punish_process")
    val pkPunishProcess: PkPunishProcess?,
    // PK 相关：惩罚通知
    @SerializedName("punish_notice")
    val pkPunishNotice: PkPunishNotice?,
    // PK 相关：特殊攻击
    @SerializedName("special_attack")
    val specialAttack: PkSpecialAttack?,
    // PK 相关：座位特效
    @SerializedName("seat_effect")
    val seatEffect: PkSeatEffect?,
) : JSONBean
