/*
 * Reports that the held host link ended, passing its room id.
 */
package com.cyvator.cp.peldanex

import com.cyvator.cp.peldanex.RoomLink.HostLink

class LeaveChannelRoleReset(private val link: HostLink) {

    suspend fun run(){
        reportLinkEnd(link.linkId, roomId = link.roomId)
    }
}
