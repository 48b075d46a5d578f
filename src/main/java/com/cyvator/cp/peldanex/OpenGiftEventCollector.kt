/*
 * Collects app events; for gift-panel open events it logs them and asks the fragment to report an
 * event chosen by the event's type. All other events are ignored.
 */
package com.cyvator.cp.peldanex

import com.gartano.cp.common.util.Logger2
import app.event.AppEvent
import kotlinx.coroutines.flow.FlowCollector

class OpenGiftEventCollector(private val fragment: PeldaNexFragment) : FlowCollector<AppEvent> {
    override suspend fun emit(value: AppEvent) {
        if (value is AppEvent.OpenGiftPanelEvent) {
            Logger2.log("OpenGiftPanelEvent", "--eventFlow,type:" + value.type + ", from:" + value.from)
            // Type gift gives a gift report, package gives a gift report with isPackage true, and
            // play gives a date_play report only when roomInfo.showWan is true. Any other type is
            // logged but not reported.
            when (value.type) {
                "gift" -> {
                    fragment.reportEvent("gift", categoryId = value.categoryId, itemId = value.itemId, from = value.from)
                }

                "package" -> {
                    fragment.reportEvent("gift", categoryId = value.categoryId, itemId = value.itemId, from = value.from, isPackage = true)
                }

                "play" -> {
                    if (fragment.viewModel.roomInfo.showWan) {
                        fragment.reportEvent("date_play", categoryId = value.categoryId, itemId = value.itemId, from = value.from)
                    }
                }
            }
        }
    }
}
