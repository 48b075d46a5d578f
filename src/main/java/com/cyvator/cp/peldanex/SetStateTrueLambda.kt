/*
 * Function object that, when invoked, asks the view model to update the seat for targetId with
 * true.
 */
package com.cyvator.cp.peldanex

class SetStateTrueLambda(private val fragment: PeldaNexFragment, private val targetId: String) : () -> Unit {
    override fun invoke() {
        fragment.viewModel.updateSeat(targetId, true)
    }
}
