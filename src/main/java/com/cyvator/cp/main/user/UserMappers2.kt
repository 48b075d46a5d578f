/*
 * Converts web-service beans into the UI models used by the profile screens. Each mapper is a
 * standalone extension function that reads one bean and builds one model. Most nullable fields are
 * replaced with empty strings, zero or fixed fallbacks.
 */
package com.cyvator.cp.main.user

import androidx.compose.ui.graphics.Color
import com.gartano.cp.common.util.ColorParser
import com.gartano.cp.webservice.bean.GiftWallEntity
import com.gartano.cp.webservice.bean.ItemRelation
import com.gartano.cp.webservice.bean.UserInfo
import com.gartano.cp.webservice.bean.computeAge
import com.cyvator.cp.main.me.ProfileItem
import com.cyvator.cp.main.me.UserBaseInfo
import app.log.GenderMapper

fun UserInfo.toUserBaseInfo(): UserBaseInfo {
	// The verified flag is true only when verifiedStatus equals 2, and the age is derived from the
	// birthday through computeAge.
	return UserBaseInfo(
		avatar = avatar,
		nickname = nickname,
		gender = GenderMapper.toGenderEnum(gender),
		age = birthday.computeAge(),
		location = location.orEmpty(),
		uid = uid,
		followed = followed,
		friendsNum = friendsNum,
		followingNum = followingNum,
		followerNum = followerNum,
		titleLogoUrl = equipments?.titleLogo.orEmpty(),
		level = level,
		levelIcon = levelIcon.orEmpty(),
		voiceSignatureUrl = voiceSignature.orEmpty(),
		voiceSignatureDuration = voiceSignatureDuration ?: 0,
		signature = signature.orEmpty(),
		constellation = constellation.orEmpty(),
		gameTags = gameTags,
		avatarFrame = avatarFrame,
		isVerified = verifiedStatus == 2,
	)
}

fun GiftWallEntity.toGiftWallModel(): GiftWallBean {
	// A missing rank is treated as outside the top 1000
	val rankValue = rank ?: 1000
	// Any rank above 999 gets the out-of-ranking label and an empty value. For example, rank 12
	// yields "12名", while rank 1000, or a null rank defaulted to 1000, yields "".
	return GiftWallBean(
		totalGiftNum = totalGiftNum ?: 0,
		lightNum = lightNum ?: 0,
		scheme = scheme.orEmpty(),
		rankLabel = if (rankValue > 999) "未跻身前1000名" else "鉴赏家积分排名：",
		rankValue = if (rankValue > 999) "" else "${rank}名",
	)
}

fun ItemRelation.toRelationUiModel(): ProfileItem {
	// These locals shadow the receiver's properties of the same name, but each initializer still
	// reads the receiver's value.
	val uid = userInfo?.uid.orEmpty()
	val name = name.orEmpty()
	val avatar = userInfo?.avatar.orEmpty()
	// A relation with a null or empty uid shows a fixed placeholder title instead of a nickname.
	val nickname = if (userInfo?.uid.isNullOrEmpty()) {
		"待有缘人"
	} else {
		userInfo?.nickname.orEmpty()
	}
	val cardName = cardNameTag.orEmpty()
	val cardImg = cardImg.orEmpty()
	// A null or empty card text colour falls back to a fixed default colour string before it is
	// parsed.
	val textColor = Color(
		ColorParser.parseColor(
			if (cardTextColor.isNullOrEmpty()) {
				"#ff333333"
			} else {
				cardTextColor
			},
		),
	)
	return ProfileItem(
		targetUid = uid,
		subtitle = name,
		avatar = avatar,
		title = nickname,
		tagText = cardName,
		tagUrl = cardImg,
		tagTextColor = textColor,
	)
}
