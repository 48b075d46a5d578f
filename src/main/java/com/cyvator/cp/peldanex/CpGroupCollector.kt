package com.cyvator.cp.peldanex

import com.cyvator.cp.message.group.CpGroupEntity
import kotlinx.coroutines.flow.FlowCollector

internal class CpGroupCollector(private val viewModel: PeldaNexViewModel) : FlowCollector<CpGroupEntity> {

    override suspend fun emit(entity: CpGroupEntity) {
        // The pop schema only applies when the current user is one of the couple
        val popSchema = if (entity.cps?.contains(viewModel.currentUserId) == true) entity.pop_schema else null
        // A null cps list gives no pop schema; the video URL is posted either way.
        viewModel.postState(CpVideoState(entity.video_url, popSchema))
    }

}
