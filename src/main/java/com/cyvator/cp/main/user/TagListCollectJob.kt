/*
 * Suspends while collecting the view model's tagList and hands each list to TagListCollector.
 */
package com.cyvator.cp.main.user

internal suspend fun TagListCollectJob(fragment: UserInfoFragment) {
    fragment.vm.tagList.collect(TagListCollector(fragment))
}
