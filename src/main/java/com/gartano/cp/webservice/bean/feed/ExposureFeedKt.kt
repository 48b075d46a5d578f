/*
 * Builds sample ExposureFeed data: mode 1 holding five identical items.
 */
@file:JvmName("ExposureFeedKt")

package com.gartano.cp.webservice.bean.feed

fun buildExposureFeedTest() : ExposureFeed {
    val list = mutableListOf<ExposureFeedItem>()
    repeat(5) {
        // Their needNewSchema is false because serverReturn stays null.
        list.add(
                ExposureFeedItem(
                        "https://file-2.app.example/common/2cf3a1d226892f6fee96c1f6362504fe.png",
                        "cp://app.example/goto/room?rid=1886", ""
                )
        )
    }
    return ExposureFeed( 1, list)
}
