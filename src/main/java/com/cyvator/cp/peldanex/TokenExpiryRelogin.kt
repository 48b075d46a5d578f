/*
 * Relogs in through the manager, passing the current link id or null.
 */
package com.cyvator.cp.peldanex

class TokenExpiryRelogin(private val manager:RoomRoleManager) {

    suspend fun run(){
        manager.relogin(currentLinkId = manager.currentLink?.linkId)
    }
}
