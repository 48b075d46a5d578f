/*
 * Handles the result of the room-host permission request for a link invite. When permission is
 * granted, it accepts the invite for the entity's uid; when it is denied, it shows the
 * denied-permissions dialog for the scenario.
 */
package com.cyvator.cp.peldanex

import com.gartano.cp.permission.PermissionScenario
import com.cyvator.cp.message.cmd.LinkInviteEntity
import permission.PermissionDialogs

class PermissionResultCallback(private val entity: LinkInviteEntity, private val fragment: PeldaNexFragment) : (Boolean, List<String>, List<String>) -> Unit {
    override fun invoke(granted: Boolean, permissions: List<String>, deniedList: List<String>) {
        if (granted) {
            // Even with permission granted, a null or empty link id means no accept request is
            // sent.
            entity.link_id?.takeIf { it.isNotEmpty() }?.let { linkId ->
                fragment.viewModel.acceptLinkInvite(linkId, entity.uid)
            }
        } else {
            PermissionDialogs.showDenied(fragment.requireContext(), PermissionScenario.ROOM_HOST, deniedList)
        }
    }
}
