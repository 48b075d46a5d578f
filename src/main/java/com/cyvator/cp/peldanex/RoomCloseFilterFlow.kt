/*
 * Yields only the close messages for the room held by the given PeldaNexViewModel.
 */
package com.cyvator.cp.peldanex

import com.cyvator.cp.message.group.RoomCloseEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

//通过此类过滤当前房间的关闭消息
class RoomCloseFilterFlow(private val upstream: Flow<RoomCloseEntity>,val model:PeldaNexViewModel) : Flow<RoomCloseEntity> {
    override suspend fun collect(collector: FlowCollector<RoomCloseEntity>) {
        // The model constructor is used, so each message is compared against the model's room id
        // at that moment.
        upstream.collect(RoomCloseFilterCollector(collector,model))
    }

}
