/*
 * Debug-logs each room wrapper passed through the room seat stream, without changing it.
 */
package com.cyvator.cp.peldanex

import android.util.Log

import com.cyvator.cp.peldanex.sync.PRoom
import com.cyvator.cp.peldanex.sync.SyncBeanWrapper

internal class UserRoomLogLambda {
    suspend fun invoke(userWrapper: SyncBeanWrapper<PRoom>) {
        Log.d("PeldaNex", "userWrapper_proom:$userWrapper")
    }
}
