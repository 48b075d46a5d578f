/*
 * Holds a user's profile as a JSON bean, with helpers that turn the birthday string into a date or
 * an age and that test login and verification state.
 */
package com.gartano.cp.manager

import androidx.annotation.Keep
import app.analytics.AgeCalculator
import com.gartano.cp.webservice.bean.BIRTHDAY_FORMATE
import com.gartano.cp.webservice.bean.Equipments
import com.gartano.cp.webservice.bean.GameBaseCard
import com.gartano.cp.webservice.bean.JSONBean
import java.util.Date

@Keep
data class SavedUserInfo(
    val token: String,
    val uid: String,
    val nickname: String = "",
    val avatarFrame: String = "",
    val avatar: String = "",
    val gender: String = "N",
    val birthday: String = "",
    val followings: Int = 0,
    val followers: Int = 0,
    val friendsNum: Int = 0,
    val location: String = "",
    val timUid: String = "",
    val verifiedStatus: Int = 0,
    val equipments: Equipments? = null,
    val level: Int,
    val levelIcon: String,
    val voiceSignature: String,
    val voiceSignatureDuration: Int,
    val signature: String? = "",
    val constellation: String? = "",
    val gameTags: List<GameBaseCard>? = null,
    val userGuide: String? = "",
) : JSONBean {
    /** 出生日期生成时间*/
    fun birthdayTime(): Date? = BIRTHDAY_FORMATE.runCatching { parse(birthday) }.getOrNull()

    /** 计算年龄 */
    fun computeAge(): Int? = if (birthday.isNotEmpty()) {
        // An empty birthday yields null without calling the calculator; any other string is passed
        // to it unchanged.
        AgeCalculator.calculateAge(birthday)
    } else null

    /**
     * Recomputed on each read, so it always matches validate() for this instance's token and uid.
     */
    val isLogin: Boolean get() = validate()

    /**
     * Only status 2 counts as verified; the default 0 and every other value do not.
     */
    fun isVerified(): Boolean = verifiedStatus == 2

    fun validate() = token.isNotEmpty() && uid.isNotEmpty()
}
