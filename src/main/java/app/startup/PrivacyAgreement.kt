/*
 * Stores the privacy consent flag in preferences.
 */
package app.startup

import com.gartano.cp.common.util.PreferenceStore

/**
 * 隐私协议状态封装
 */
object PrivacyAgreement {
    private val store =
        lazy {
            PreferenceStore.getBoolean(
                "key_agree_privacy",
                false,
            )
        }
    val isPrivacyAgreed: Boolean by store

    /**
     * 标记为已同意隐私协议
     */
    fun agreePrivacy() {
        // isPrivacyAgreed is cached on first read, so a false value read earlier stays false until
        // restart.
        PreferenceStore.putBoolean("key_agree_privacy", true)
    }
}
