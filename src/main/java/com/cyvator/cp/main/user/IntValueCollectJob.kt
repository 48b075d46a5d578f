/*
 * Suspends while collecting the view model's countFlow and passes each value to IntValueCollector.
 */
package com.cyvator.cp.main.user

internal suspend fun IntValueCollectJob(fragment: UserInfoFragment) {
    fragment.vm.countFlow.collect(IntValueCollector(fragment))
}
