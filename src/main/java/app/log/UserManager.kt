/*
 * Keeps the signed-in user's profile in one MutableStateFlow and mirrors it as JSON into a
 * preference entry under "key_user_info". Server updates in updateUserInfo and the single-field
 * setters build a new SavedUserInfo and assign it to the flow. None of them write storage
 * themselves. Writing happens only in a coroutine that restoreUserInfo starts, which collects the
 * flow on Dispatchers.IO and saves non-null values or deletes the entry on null. Until
 * restoreUserInfo has run, changes stay in memory only.
 */
package app.log

import android.text.TextUtils
import android.util.Log

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import com.gartano.cp.common.util.GsonUtils
import com.gartano.cp.common.util.PreferenceStore
import com.gartano.cp.manager.SavedUserInfo
import com.gartano.cp.webservice.bean.BIRTHDAY_FORMATE
import com.gartano.cp.webservice.bean.Equipments
import com.gartano.cp.webservice.bean.UserInfo

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.dropWhile

object UserManager {

    /**
     * Null means no user is held.
     */
    private val userInfoState = MutableStateFlow<SavedUserInfo?>(null)
    /**
     * Scope of the one running persistence collector, replaced on each restore.
     */
    private var persistScope: CoroutineScope? = null

    /**
     * Exposed as mutable, so outside code can assign a value here directly, bypassing the setters,
     * and the collector still persists it.
     */
    val userInfoFlow: MutableStateFlow<SavedUserInfo?> = userInfoState

    /**
     * StateFlow does not notify collectors when the new value equals the current one, so such an
     * assignment causes no write.
     */
    private fun emitUserInfo(info: SavedUserInfo?) {
        userInfoState.value = info
    }

    private fun persistUserInfo(info: SavedUserInfo) {
        val json = GsonUtils.toJson(info)
        Log.d("UserManager", "savedJson length:${json.length}")
        PreferenceStore.putString("key_user_info", json)
    }

    private fun deleteStoredJson() {
        PreferenceStore.remove("key_user_info")
    }

    // Empty or negative server values fall back to the stored ones
    fun updateUserInfo(userInfo: UserInfo) {
        // A missing or empty token or uid drops the whole update and leaves the state untouched.
        val token = userInfo.token?.takeIf { it.isNotEmpty() }
        val uid = userInfo.uid?.takeIf { it.isNotEmpty() }
        if (token == null || uid == null) {
            return
        }

        // Null when no user is held, so each field then falls back to its literal default. For
        // example, followingNum of -1 with 12 stored gives 12, and with nothing stored gives 0.
        val current = getCurrentUserInfo()
        val nickname = userInfo.nickname?.takeIf { it.isNotEmpty() } ?: current?.nickname ?: ""
        val avatar = userInfo.avatar?.takeIf { it.isNotEmpty() } ?: current?.avatar ?: ""
        val avatarFrame = userInfo.avatarFrame?.takeIf { it.isNotEmpty() } ?: current?.avatarFrame ?: ""
        val gender = userInfo.gender?.takeIf { it.isNotEmpty() } ?: current?.gender ?: "N"
        val birthday = userInfo.birthday?.takeIf { it.isNotEmpty() } ?: current?.birthday ?: ""
        val followings = userInfo.followingNum?.takeIf { it >= 0 } ?: current?.followings ?: 0
        val followers = userInfo.followerNum?.takeIf { it >= 0 } ?: current?.followers ?: 0
        val friendsNum = userInfo.friendsNum?.takeIf { it >= 0 } ?: current?.friendsNum ?: 0
        val location = userInfo.location?.takeIf { it.isNotEmpty() } ?: current?.location ?: ""
        // verifiedStatus, equipments and gameTags take the server value as is, with no fallback.
        val verifiedStatus = userInfo.verifiedStatus
        val timUid = userInfo.timUid?.takeIf { it.isNotEmpty() } ?: current?.timUid ?: ""
        val equipments = userInfo.equipments
        // Any non-null level is accepted, negatives included.
        val level = userInfo.level ?: current?.level ?: 0
        val levelIcon = userInfo.levelIcon?.takeIf { it.isNotEmpty() } ?: current?.levelIcon ?: ""
        val signature = userInfo.signature?.takeIf { it.isNotEmpty() } ?: current?.signature ?: ""
        val constellation = userInfo.constellation?.takeIf { it.isNotEmpty() } ?: current?.constellation ?: ""
        val gameTags = userInfo.gameTags
        // These three fall back to fixed defaults, not stored values, so a missing userGuide
        // resets it to "0".
        val userGuide = userInfo.userGuide ?: "0"
        val voiceSignature = userInfo.voiceSignature ?: ""
        val voiceSignatureDuration = userInfo.voiceSignatureDuration ?: 0

        // Arguments are positional and must follow SavedUserInfo's constructor order. Note that
        // avatarFrame comes before avatar.
        val newInfo = current?.copy(
            token, uid, nickname, avatarFrame, avatar, gender, birthday, followings, followers, friendsNum,
            location, timUid, verifiedStatus, equipments, level, levelIcon, voiceSignature,
            voiceSignatureDuration, signature, constellation, gameTags, userGuide
        ) ?: SavedUserInfo(
            token, uid, nickname, avatarFrame, avatar, gender, birthday, followings, followers, friendsNum,
            location, timUid, verifiedStatus, equipments, level, levelIcon, voiceSignature,
            voiceSignatureDuration, signature, constellation, gameTags, userGuide
        )

        // Storage is updated only if the persistence collector is running.
        emitUserInfo(newInfo)
    }

    fun restoreUserInfo(): Boolean {
        // Returns true only when the stored JSON parses and validate() accepts it.
        return try {
            val json = PreferenceStore.getString("key_user_info")
            Log.d("UserManager", "resumeJson length:${json?.length ?: 0}")
            val info = GsonUtils.fromJson(json, SavedUserInfo::class.java)
            if (info?.validate() == true) {
                userInfoState.value = info
                launchUserPersistent(withDelay = true)
                true
            } else {
                // The state is not cleared here. The undelayed collector at once receives the
                // current value and either writes it or, if it is null, deletes the entry.
                launchUserPersistent(withDelay = false)
                false
            }
        } catch (e: Exception) {
            // Any read or parse failure deletes the stored entry before the collector is
            // restarted.
            Log.w("UserManager", "restoreUserInfo failed: ${e.javaClass.simpleName}")
            deleteStoredJson()
            launchUserPersistent(withDelay = false)
            false
        }
    }

    fun clearUserInfo() {
        // With the collector running, this leads to the stored entry being deleted.
        emitUserInfo(null)
    }

    val avatar: String
        get() = getCurrentUserInfo()?.avatar ?: ""

    val token: String?
        get() = getCurrentUserInfo()?.token

    val uid: String?
        @JvmName("getUidOrNull") get() = getCurrentUserInfo()?.uid

    fun getUid(): String = uid ?: ""

    val instance: UserManager
        get() = this

    val isLogin: Boolean
        get() = getCurrentUserInfo()?.isLogin ?: false

    val uidOrEmpty: String
        get() = uid ?: ""

    fun isSameUser(uid: String): Boolean {
        // Gives false when no user is held, since uid here is never null.
        return TextUtils.equals(getCurrentUserInfo()?.uid, uid)
    }

    val nickname: String
        get() = getCurrentUserInfo()?.nickname ?: ""

    fun formatBirthday(dateTime: Long): String {
        return BIRTHDAY_FORMATE.format(dateTime)
    }

    val equipments: Equipments?
        get() = getCurrentUserInfo()?.equipments

    val level: Int
        get() = getCurrentUserInfo()?.level ?: 0

    val levelIcon: String
        get() = getCurrentUserInfo()?.levelIcon ?: ""

    val isVerified: Boolean
        get() = getCurrentUserInfo()?.isVerified() ?: false

    val timUid: String
        get() = getCurrentUserInfo()?.timUid ?: ""

    val userGuide: String
        get() = getCurrentUserInfo()?.userGuide ?: "0"

    fun setAvatar(avatar: String) {
        // Each setter does nothing when no user is held.
        getCurrentUserInfo()?.let { emitUserInfo(it.copy(avatar = avatar)) }
    }

    fun setBirthday(birthday: String): Unit? {
        // Returns null when no user is held, otherwise Unit.
        return getCurrentUserInfo()?.let { emitUserInfo(it.copy(birthday = birthday)) }
    }

    fun setGender(genderStr: String) {
        getCurrentUserInfo()?.let { emitUserInfo(it.copy(gender = genderStr)) }
    }

    fun setLocation(location: String) {
        getCurrentUserInfo()?.let { emitUserInfo(it.copy(location = location)) }
    }

    fun setNickname(name: String) {
        getCurrentUserInfo()?.let { emitUserInfo(it.copy(nickname = name)) }
    }

    fun setSignature(signature: String) {
        getCurrentUserInfo()?.let { emitUserInfo(it.copy(signature = signature)) }
    }

    fun setVerifiedStatus(value: Int) {
        getCurrentUserInfo()?.let { emitUserInfo(it.copy(verifiedStatus = value)) }
    }

    fun setUserGuide(userGuide: String) {
        getCurrentUserInfo()?.let { emitUserInfo(it.copy(userGuide = userGuide)) }
    }

    private fun launchUserPersistent(withDelay: Boolean) {
        // Cancelling first keeps a single collector writing, so two restores don't both persist
        // each change.
        persistScope?.cancel()
        val scope = CoroutineScope(Dispatchers.IO)
        // Captured before launch. dropWhile compares by identity, so it skips emissions only while
        // the state is this exact instance. The first different instance, and every one after it,
        // is persisted.
        val restored = userInfoState.value
        scope.launch {
            // A value just restored from storage is skipped instead of being written back
            val flow = if (withDelay) userInfoState.dropWhile { it === restored } else userInfoState
            flow.collect(UserInfoCollector)
        }
        persistScope = scope
    }

    private fun getCurrentUserInfo(): SavedUserInfo? = userInfoState.value

    /**
     * Runs on the IO dispatcher of persistScope, so the writes and deletes stay off the caller's
     * thread.
     */
    private object UserInfoCollector : FlowCollector<SavedUserInfo?> {
        override suspend fun emit(value: SavedUserInfo?) {
            handleUserInfo(value)
        }

        suspend fun handleUserInfo(info: SavedUserInfo?) {
            if (info != null) {
                persistUserInfo(info)
            } else {
                deleteStoredJson()
            }
        }
    }
}
