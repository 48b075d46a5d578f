package com.cyvator.cp.main.user

import com.cyvator.cp.main.me.UserBaseInfo

/**
 * UI state carrying only the user's base info for display.
 */
data class UserUiState(
	val baseInfo: UserBaseInfo,
) {
	/** The name the relation collector reads the user under. */
	val profile: UserBaseInfo get() = baseInfo
}
