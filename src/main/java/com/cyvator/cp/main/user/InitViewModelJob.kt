/*
 * Calls refresh and then loadData on the fragment's view model each time it is invoked.
 */
package com.cyvator.cp.main.user

internal fun InitViewModelJob(fragment: UserInfoFragment) {
    fragment.vm.refresh()
    fragment.vm.loadData()
}
