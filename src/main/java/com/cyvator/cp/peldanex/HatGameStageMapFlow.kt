/*
 * Presents the stage flow as a flow of HatGameStateEvent, subscribing upstream afresh through
 * HatGameStageMapCollector on each collect.
 */
package com.cyvator.cp.peldanex

import com.cyvator.cp.peldanex.game.hat.HatGameStage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class HatGameStageMapFlow(private val upstream: Flow<HatGameStage>) : Flow<HatGameStateEvent> {

    override suspend fun collect(collector: FlowCollector<HatGameStateEvent>) {
        upstream.collect(HatGameStageMapCollector(collector))
    }
}
