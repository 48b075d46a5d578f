/*
 * Occupied-seat entry carrying profile, score and voice flags.
 */
package com.gartano.cp.room.seat

import app.score.ScoreItem
import com.gartano.cp.manager.GenderEnum

data class UserSeat(
    val uid: String,
    val name: String,
    val avatar: String,
    val border: String?,
    val genderEnum: GenderEnum,
    val age: Int?,
    val scoreItem: ScoreItem,
    val audioOn: Boolean,   //语音
    val hasWave: Boolean,   //是否在说话
    val isGold: Boolean,
) : SeatItem() {
    /**
     * Computed once at construction and kept out of the constructor, so equals and toString ignore
     * it.
     */
    val audioAndWave = audioOn && hasWave
}
