/*
 * Shared base for feed entries, with integer codes for feed, banner and moment kinds.
 */
package com.gartano.cp.webservice.bean.feed

open class BaseFeed {

    companion object {
        const val TYPE_FEED = 1
        const val TYPE_BANNER = 2
        const val TYPE_MOMENT = 3
    }
}
