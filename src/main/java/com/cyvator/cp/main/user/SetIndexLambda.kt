/*
 * Writes the given index into the view model's selectedIndex each time it is invoked.
 */
package com.cyvator.cp.main.user

internal class SetIndexLambda(
    private val fragment: UserInfoFragment,
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        fragment.vm.selectedIndex = index
    }
}
