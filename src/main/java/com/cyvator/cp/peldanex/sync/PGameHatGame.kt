/*
 * Hat game record whose setting drives a remaining-time countdown.
 */
package com.cyvator.cp.peldanex.sync

import com.gartano.cp.webservice.bean.JSONBean

data class PGameHatGame(
    val created_at: String?,
    val game: String?,
    val id: String?,
    val roomid: String?,
    val setting: PGameHatSetting?,
    val started_at: String?
) :
    JSONBean {
    /**
     * Converts tncTime from ms to seconds, e.g. duration 300, start_at 1000, tncTime 1100000 gives
     * 200; null setting returns -1.
     */
    fun getRemain(tncTime: Long): Long {
        if (setting == null) return -1L
        val now = tncTime / 1000;
        return setting.duration - (now - setting.start_at)
    }
}
