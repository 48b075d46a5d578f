/*
 * Opens ModifyGameCardActivity for the given id, using the fragment's context, which must be
 * attached.
 */
package com.cyvator.cp.main.user

import com.cyvator.cp.game.ModifyGameCardActivity

internal class OpenGameCardLambda(
    private val fragment: UserInfoFragment,
) : (String) -> Unit {
    override fun invoke(id: String) {
        ModifyGameCardActivity.start(fragment.requireContext(), id)
    }
}
