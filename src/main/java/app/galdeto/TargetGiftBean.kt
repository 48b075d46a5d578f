package app.galdeto

/**
 * 心愿礼物信息
 */
data class TargetGiftBean(
    /** 礼物 ID */
    val giftId: Int,
    /** 礼物名称 */
    val giftName: String,
    /** 礼物图标 URL */
    val giftIcon: String,
    /** 跳转链接 */
    val schema: String,
)
