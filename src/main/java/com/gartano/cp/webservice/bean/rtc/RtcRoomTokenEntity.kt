/*
 * Holds RTC channel credentials and their expiry.
 */
package com.gartano.cp.webservice.bean.rtc

data class RtcRoomTokenEntity(
    val channelName: String?,
    val token: String?,
    val expire: Long?
) {
    /**
     * True only when channelName and token are both non-empty; expire is not checked.
     */
    val validate get() = !channelName.isNullOrEmpty() && !token.isNullOrEmpty()
}
