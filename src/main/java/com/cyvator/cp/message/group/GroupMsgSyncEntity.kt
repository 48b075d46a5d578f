/*
 * A group sync payload that holds a nullable map from keys to SyncValue entries.
 */
package com.cyvator.cp.message.group

import com.gartano.cp.sync.SyncValue

data class GroupMsgSyncEntity(
    val sync: Map<String, SyncValue>?
) : SealedGroupMsgTypes()
