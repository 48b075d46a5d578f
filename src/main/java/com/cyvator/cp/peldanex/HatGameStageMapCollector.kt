/*
 * Converts each hat game stage into a HatGameStateEvent through GiftChatConverter and forwards it
 * downstream in arrival order.
 */
package com.cyvator.cp.peldanex

import com.cyvator.cp.peldanex.game.hat.HatGameStage
import kotlinx.coroutines.flow.FlowCollector

class HatGameStageMapCollector(private val downstream: FlowCollector<HatGameStateEvent>) : FlowCollector<HatGameStage> {

    override suspend fun emit(value: HatGameStage) {
        val hatGameStageEvent = GiftChatConverter.toHatGameStateEvent(value)
        downstream.emit(hatGameStageEvent)
    }
}
