package com.cyvator.cp.main.user

import com.cyvator.cp.main.me.UserBaseInfo

/**
 * UI state carrying only the user's base info for display.
 */
data class UserUiState(
	val baseInfo: UserBaseInfo,
)
