/*
 * Suspends while collecting relationState and passes each emitted state to RelationInfoCollector
 * for the fragment.
 */
package com.cyvator.cp.main.user

internal suspend fun RelationInfoCollectJob(fragment: UserInfoFragment) {
    fragment.vm.relationState.collect(RelationInfoCollector(fragment))
}
