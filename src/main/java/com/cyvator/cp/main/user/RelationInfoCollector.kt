/*
 * Copies the profile nickname, avatar URL and verified flag from each relation state onto the
 * fragment.
 */
package com.cyvator.cp.main.user

import kotlinx.coroutines.flow.FlowCollector

internal class RelationInfoCollector(
    private val fragment: UserInfoFragment,
) : FlowCollector<RelationState?> {
    override suspend fun emit(state: RelationState?) {
        // Any null link in the chain sets all three fields to null.
        fragment.nickname = state?.userInfo?.profile?.nickname
        fragment.avatarUrl = state?.userInfo?.profile?.avatarUrl
        fragment.isVerifiedUser = state?.userInfo?.profile?.isVerified
    }
}
