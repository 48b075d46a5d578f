/*
 * Converts the sync-layer Blitz and TargetGift objects into app beans, replacing each null field
 * with an empty string or zero so the beans never receive nulls.
 */
package com.cyvator.cp.peldanex.game.galdeto

import com.cyvator.cp.peldanex.sync.Blitz
import com.cyvator.cp.peldanex.sync.TargetGift
import app.galdeto.BlitzBean
import app.galdeto.TargetGiftBean

// 拓展函数实现转换，空值取默认值
fun Blitz.toBlitzBean() = BlitzBean(
    this.name ?: "",
    this.status ?: 0,
    this.timeLimit ?: 0L,
    this.curStageEndTime ?: 0L,
    this.roleLeft ?: 0
)

/**
 * Arguments are passed by position, so their order must match TargetGiftBean's constructor; for
 * example, a null giftId becomes 0.
 */
fun TargetGift.toTargetGiftBean() = TargetGiftBean(
    this.giftId ?: 0,
    this.giftName ?: "",
    this.giftIcon ?: "",
    this.schema ?: ""
)
