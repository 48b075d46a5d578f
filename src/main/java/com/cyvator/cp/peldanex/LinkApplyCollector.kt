/*
 * Raises the view model's link-application flag when an application arrives.
 */
package com.cyvator.cp.peldanex

import com.cyvator.cp.message.cmd.LinkApplyEntity
import kotlinx.coroutines.flow.FlowCollector

internal class LinkApplyCollector(private val viewModel: PeldaNexViewModel) : FlowCollector<LinkApplyEntity> {

    override suspend fun emit(entity: LinkApplyEntity) {
        // This has no effect while the flag is already true.
        viewModel.linkApplyState.compareAndSet(expect = false, update = true)
    }
}
