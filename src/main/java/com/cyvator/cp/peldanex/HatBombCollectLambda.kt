/*
 * Handles one hat bomb from the view model's bomb stream by passing it to the seat fragment.
 */
package com.cyvator.cp.peldanex

import android.util.Log

import com.gartano.cp.room.seat.RoomSeatFragment

import kotlin.time.DurationUnit
import kotlin.time.toDuration

import kotlinx.coroutines.delay

import room.seat.decoration.HatBomb

internal class HatBombCollectLambda(
    private val fragment: RoomSeatFragment
) {
    // Shows the bomb for ten seconds, then clears it.
    suspend fun invoke(bomb: HatBomb) {
        Log.d("HatGameManager", "collectHatBomb:$bomb")
        fragment.onHatBombReceived(bomb)
        // Under collectLatest, a newer bomb cancels this wait and skips the null reset.
        delay(10.toDuration(DurationUnit.SECONDS))
        fragment.onHatBombReceived(null)
    }
}
