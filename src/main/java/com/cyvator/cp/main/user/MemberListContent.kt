/*
 * Renders a member list inside the caller's column by handing the members and both click callbacks
 * to MiniCardRelationship.
 */
package com.cyvator.cp.main.user

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import com.cyvator.cp.main.me.ProfileItem

/**
 * 成员内容
 */
@Composable
fun MemberListContent(
    columnScope: ColumnScope,
    members: List<ProfileItem>,
    onItemClick: (Int) -> Unit,
    onAction: () -> Unit
) {
    // Called on the passed scope because MiniCardRelationship is a ColumnScope extension.
    columnScope.MiniCardRelationship(
        relationships = members,
        onRelationshipClick = onItemClick,
        onRelationshipViewAllClick = onAction
    )
}
