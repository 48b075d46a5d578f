package app.galdeto

import room.seat.decoration.SeatEffectData

/**
 * PK data
 */
data class GaldeToBean(
    val gameId: String,
    /** PK 总时长 */
    val totalTime: Long,
    /** PK 结束时间 */
    val endTime: Long,
    /** 左侧方总值 */
    val leftTotal: Int,
    /** 右侧方总值 */
    val rightTotal: Int,
    /** 阶段列表 */
    val stages: List<StageBean>,
    /** 心愿礼物信息 */
    val targetGiftBean: TargetGiftBean?,
    /** 图鉴对战数据 */
    val blitzBean: BlitzBean?,
    /** 对战结果 */
    val settleLeft: Int,
    /** 当前阶段 key */
    val currentStageKey: String,
    /** 座位特效 */
    val seatEffects: List<SeatEffectData>?,
)
