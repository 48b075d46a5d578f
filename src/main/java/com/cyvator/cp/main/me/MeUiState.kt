package com.cyvator.cp.main.me

import app.composeui.common.Banner
import app.log.GenderMapper
import com.gartano.cp.manager.GenderEnum
import com.gartano.cp.manager.SavedUserInfo
import com.gartano.cp.webservice.bean.GameBaseCard
import com.gartano.cp.webservice.bean.NoviceDialogEntity
import com.gartano.cp.webservice.bean.SimpleResponseResult

/**
 * What the Me tab shows: the signed-in user's card ([actionContent]), the banners, the coin
 * balance, and the room bookmark count (shown in the fourth stat, visitorCount).
 */
data class MeUiState(
    val actionContent: ActionContent,
    val banners: List<Banner> = emptyList(),
    val coinCount: Long = 0,
    val showBackButton: Boolean = false,
    val isVerified: Boolean = false,
    val visitorCount: Int = 0,
)

/** The user part of the Me tab, read from the stored user. */
data class ActionContent(
    val avatar: String,
    val name: String,
    val age: String?,
    val userId: String,
    val location: String,
    val gender: GenderEnum,
    val titleLogo: String,
    val url: String,
    val level: Int,
    val followCount: Int,
    val fansCount: Int,
    val likesCount: Int,
    val gameCards: List<GameBaseCard>?,
)

/**
 * followCount/fansCount/likesCount are the followings, followers and friends; titleLogo is the
 * level icon and url the voice signature.
 */
fun SavedUserInfo.toActionContent(): ActionContent = ActionContent(
    avatar = avatar,
    name = nickname,
    age = computeAge()?.toString(),
    userId = uid,
    location = location,
    gender = GenderMapper.toGenderEnum(gender),
    titleLogo = levelIcon,
    url = voiceSignature,
    level = level,
    followCount = followings,
    fansCount = followers,
    likesCount = friendsNum,
    gameCards = gameTags,
)

/** One-off events of the Me tab for its fragment. */
sealed class AppConfig {
    /** A failed request whose message is shown. */
    data class ToastResult(val result: SimpleResponseResult) : AppConfig()

    /** The novice (recharge) popup the server asks for. */
    data class NoviceDialog(val entity: NoviceDialogEntity) : AppConfig()
}
