/*
 * Maps web service beans to the UI models with independent extension functions. Each missing
 * string becomes empty and each missing gift count becomes zero, so the UI types need no null
 * checks there.
 */
package com.cyvator.cp.main.user

import androidx.compose.ui.graphics.Color
import com.gartano.cp.common.util.ColorParser
import com.gartano.cp.webservice.bean.GiftWallEntity
import com.gartano.cp.webservice.bean.ItemRelation
import com.gartano.cp.webservice.bean.UserInfo
import com.gartano.cp.webservice.bean.computeAge
import com.cyvator.cp.main.me.ProfileItem
import app.log.GenderMapper

fun GiftWallEntity.toGiftWallState(): GiftWallState = GiftWallState(
    totalGiftNum = totalGiftNum ?: 0,
    lightNum = lightNum ?: 0,
    scheme = scheme.orEmpty()
)

/**
 * A relation whose user uid is null or empty gets a fixed placeholder title instead of a nickname.
 * If cardTextColor is missing or fails to parse, runCatching falls back to #ff333333.
 */
fun ItemRelation.toRelationItem(): ProfileItem = ProfileItem(
    targetUid = userInfo?.uid.orEmpty(),
    subtitle = name.orEmpty(),
    avatar = userInfo?.avatar.orEmpty(),
    title = if (userInfo?.uid.isNullOrEmpty()) "待有缘人" else userInfo?.nickname.orEmpty(),
    tagText = cardNameTag.orEmpty(),
    tagUrl = cardImg.orEmpty(),
    tagTextColor = Color(runCatching { ColorParser.parseColor(cardTextColor.orEmpty()) }.getOrElse { ColorParser.parseColor("#ff333333") }),
)

/**
 * hasInvite comes from the caller, not the bean. tmUid comes from timUid and is empty, never null,
 * when missing, while age is computed from birthday.
 */
fun UserInfo.toRoomMiniCardUser(hasInvite: Boolean): RoomMiniCardUser = RoomMiniCardUser(
    avatar = avatar.orEmpty(),
    avatarFrame = avatarFrame.orEmpty(),
    titleLogo = equipments?.titleLogo.orEmpty(),
    name = nickname.orEmpty(),
    gender = GenderMapper.toGenderEnum(gender),
    age = birthday.computeAge(),
    uid = uid.orEmpty(),
    location = location.orEmpty(),
    followed = followed,
    hasInvite = hasInvite,
    tmUid = timUid.orEmpty(),
    level = level,
    levelIcon = levelIcon.orEmpty(),
    signature = signature.orEmpty(),
    constellation = constellation.orEmpty(),
    gameTags = gameTags,
)
