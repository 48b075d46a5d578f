package com.cyvator.cp.main.user

import com.cyvator.cp.main.me.ProfileItem

/** A profile's relations: whose page it is (userInfo) and their relation cards. */
data class RelationState(val userInfo: UserUiState?, val items: List<ProfileItem>)
