/*
 * Dialog listener for a link invite. Cancel asks the view model to cancel the invite, confirm
 * starts a room-host permission request whose result PermissionResultCallback handles, and dismiss
 * does nothing.
 */
package com.cyvator.cp.peldanex

import com.gartano.cp.permission.PermissionScenario
import com.cyvator.cp.message.cmd.LinkInviteEntity
import dialog.ImageDialog
import app.permission.PermissionRequester

class LinkInviteCallback(private val entity: LinkInviteEntity, private val fragment: PeldaNexFragment) : ImageDialog.ImageDialogListener() {
    override fun onCancel() {
        // A null or empty link id is skipped, so no cancel request is sent.
        entity.link_id?.takeIf { it.isNotEmpty() }?.let { linkId ->
            fragment.viewModel.cancelLinkInvite(linkId)
        }
    }

    override fun onConfirm() {
        PermissionRequester.request(fragment, PermissionScenario.ROOM_HOST, PermissionResultCallback(entity, fragment))
    }

    override fun onDismiss(ignored: Any?) {
    }
}
