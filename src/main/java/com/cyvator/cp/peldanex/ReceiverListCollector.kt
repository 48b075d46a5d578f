/*
 * Maps each synced user list to RoomReceiver entries and pushes them to the gift repository as the
 * room's receivers.
 */
package com.cyvator.cp.peldanex

import com.gartano.cp.h5.RoomReceiver
import com.cyvator.cp.peldanex.sync.PUser
import com.cyvator.cp.peldanex.sync.SyncBeanWrapper
import gift.GiftRoomRepository
import kotlinx.coroutines.flow.FlowCollector

internal object ReceiverListCollector : FlowCollector<SyncBeanWrapper<PUser>> {
    override suspend fun emit(value: SyncBeanWrapper<PUser>) {
        // A null bean or user list sends null to the repository; any user with a null uid makes
        // the !! throw.
        val users = value.bean?.users?.map { item ->
            RoomReceiver(item.uid!!, item.avatar, item.name)
        }
        GiftRoomRepository.updateRoomReceivers(users)
    }
}
