/*
 * Holds stage timing and computes the time left by comparing endTime with synced server time.
 */
package com.gartano.cp.room.seat

import com.gartano.cp.common.util.ServerTimeSync

data class CommonInfoBean(
    val totalTime: Long, // 总时间
    val endTime: Long, // 结束时间
    val currentStageKey: String,
) {
    fun getRemainingTime(): Long {
        // The synced clock value is divided by 1000, and an endTime that has passed gives a
        // negative result.
        val currentTime = ServerTimeSync.now() / 1000
        return endTime - currentTime
    }
}
