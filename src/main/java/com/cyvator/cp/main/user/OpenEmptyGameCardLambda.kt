/*
 * Opens ModifyGameCardActivity from the fragment's context and passes an empty string as the id.
 */
package com.cyvator.cp.main.user

import com.cyvator.cp.game.ModifyGameCardActivity

internal class OpenEmptyGameCardLambda(
    private val fragment: UserInfoFragment,
) : () -> Unit {
    override fun invoke() {
        ModifyGameCardActivity.start(fragment.requireContext(), "")
    }
}
