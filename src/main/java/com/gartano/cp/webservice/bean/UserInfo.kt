/*
 * Holds a user's profile, follow counts, verification flags, ban details and decoration data,
 * mapped to and from JSON by Gson. Properties with @SerializedName use the snake_case key given
 * there. The rest, such as reason, expire, rid and remain, use keys equal to their Kotlin names.
 * @Keep stops code shrinking from removing or renaming the class, which reflection-based mapping
 * relies on. followed is the only mutable property and is toggled in place by changeFollow;
 * everything else is fixed at construction.
 */
package com.gartano.cp.webservice.bean

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * 当前登录用户信息类
 */
@Keep
data class UserInfo(
        @SerializedName("addtime")
    val addtime: Int,
        @SerializedName("avatar")
    val avatar: String,
        @SerializedName("avatar_frame")
    val avatarFrame: String,
        @SerializedName("birthday")
    val birthday: String,
    /**
     * 装扮
     */
        @SerializedName("equipments")
    val equipments: Equipments?,
        @SerializedName("followed")
    var followed: Boolean,
        @SerializedName("follower_num")
    val followerNum: Int,
        @SerializedName("following_num")
    val followingNum: Int,
        @SerializedName("forbidden")
    val forbidden: Boolean,
        @SerializedName("friends_num")
    val friendsNum: Int,
        @SerializedName("gender")
    val gender: String,
        @SerializedName("isadult")
    val isadult: Int,
        @SerializedName("iscert")
    val iscert: Int,
        @SerializedName("verified_status")
    val verifiedStatus: Int,
        @SerializedName("labels")
    val labels: List<Any>,
        @SerializedName("location")
    val location: String?,
        @SerializedName("nickname")
    val nickname: String,
        @SerializedName("source")
    val source: String,
        @SerializedName("tags")
    val tags: List<Tag>,
        @SerializedName("tim_uid")
    val timUid: String,
        @SerializedName("uid")
    val uid: String,
        @SerializedName("token")
    val token: String,
        @SerializedName("roomid")
    val roomid: Int,
        @SerializedName("is_new")
    val isNew: Boolean,
        @SerializedName("level")
    val level: Int,
        @SerializedName("level_icon")
    val levelIcon: String?,
    val userid: String?,
    val reason: String?,
    val expire: String?,
        @SerializedName("is_auto_unforbidden")
    val isAutoUnForbidden: Boolean?,
    val rid: String?,
    val remain: String?,
    val ext: AccountBannedExt,
        @SerializedName("voice_signature")
    val voiceSignature: String?,
        @SerializedName("voice_signature_duration")
    val voiceSignatureDuration: Int?,
        @SerializedName("signature")
    val signature: String?,
    /**
     * 星座
     */
        @SerializedName("constellation")
    val constellation: String?,
        @SerializedName("game_tags")
    val gameTags: List<GameBaseCard>?,
    val online: Int?,
    val blocked: Boolean?,
        @SerializedName("user_guide")
    val userGuide: String?
) : JSONBean {
    // Gender code strings and a name-length limit, kept as compile-time constants for callers;
    // nothing in this class checks gender or nickname against them.
    companion object {
        const val GENDER_FEMALE = "F"
        const val GENDER_MALE = "M"
        const val GENDER_UNKNOWN = "N"
        const val MAX_NAME_LENGTH = 15
    }
    // Flips followed on this same object and returns it rather than a copy, so every holder of the
    // reference sees the change, for example false becoming true. Because followed is a
    // constructor property, equals and hashCode change with it.
    fun changeFollow(): UserInfo {
        this.followed = !this.followed
        return this
    }

    // Replaces the generated toString, which would list every property, with nine chosen ones.
    // Each value is wrapped in quotes whatever its type, including the Int addtime.
    override fun toString(): String {
        return "UserInfo(uid='$uid', nickname='$nickname', avatar='$avatar', gender='$gender', source='$source', addtime='$addtime', birthday='$birthday', token='$token', userid='$userid')"
    }
}
