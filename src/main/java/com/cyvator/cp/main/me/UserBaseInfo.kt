package com.cyvator.cp.main.me

import com.gartano.cp.manager.GenderEnum
import com.gartano.cp.webservice.bean.GameBaseCard

/** A user as the profile page shows them (built from UserInfo by toUserBaseInfo). */
data class UserBaseInfo(
    val avatar: String?,
    val nickname: String,
    val gender: GenderEnum,
    val age: Int?,
    val location: String,
    val uid: String,
    val followed: Boolean,
    val friendsNum: Int,
    val followingNum: Int,
    val followerNum: Int,
    val titleLogoUrl: String,
    val level: Int,
    val levelIcon: String,
    val voiceSignatureUrl: String,
    val voiceSignatureDuration: Int,
    val signature: String,
    val constellation: String,
    val gameTags: List<GameBaseCard>?,
    val avatarFrame: String?,
    val isVerified: Boolean = false,
) {
    // The names the page reads them under.
    val visitorCount: Int get() = friendsNum
    val followingCount: Int get() = followingNum
    val fansCount: Int get() = followerNum
    val gameCards: List<GameBaseCard>? = gameTags
    val avatarUrl: String? get() = avatar

    /** Users carry no brand (club) yet, so the brand pill stays hidden. */
    val brandTag: String? = null
    val brandLevel: Int = 0
    val brandName: String? = null
}
