package com.cyvator.cp.peldanex.game.galdeto

import com.cyvator.cp.message.group.PkSeatEffect
import app.galdeto.TargetGiftBean

/**
 * 游戏场景事件：PK事件
 */
sealed class PkEvent {
    // 增益礼物弹出事件
    data class PkBuffGiftPopEvent(
        // 目标礼物信息
        val targetGiftBean: TargetGiftBean
    ):PkEvent()

    // seatEffect 信息
    data class PkSeatEffectEvent(
        // 特效类型
        val effect: String,
        // 麦位
        val seat: Int,
    ):PkEvent()

    // 特殊攻击事件
    data class PkSpecialAttackEvent(
        // 特效类型
        val effect: String,
        // 攻击方分组
        val group: String,
        // 麦位特效，可为null
        val seats: List<PkSeatEffect>?
    ):PkEvent()

    /**
     * 闪电战开始
     */
    data class PkBlitzStartEvent(val roleLeft:Int):PkEvent()

    /**
     * 闪电战结束
     * @param result 结果
     */
    data class PkBlitzEndEvent(val result:Int):PkEvent()

    /**
     * 闪电战约定事件
     * @param startTime 开始时间
     */
    data class PkBlitzAgreementEvent(val startTime: Long):PkEvent()

    /**
     * 游戏结束
     *
     * @param leftPkResult 左方pk结果
     */
    data class PkEndEvent(val schema:String,val leftPkResult :Int):PkEvent()

    /**
     * 惩罚通知事件
     */
    data class PkPunishNoticeEvent(val schema:String):PkEvent()

    /**
     * 惩罚过程事件
     * @param seats 麦位特效，可为null
     * @param group 分组
     */
    data class PkPunishProcessEvent(val seats: List<PkSeatEffect>?,val group:String):PkEvent()

}
