/*
 * Picks the app ID for test or production from a stored boolean that is read once per process.
 */
package app.startup

import com.gartano.cp.common.util.PreferenceStore

/**
 * 环境管理
 * 用于管理测试环境、正式环境
 */
object EnvManager {
    private val appIdLazy =
        lazy {
            if (isTestEnv) {
                "TEST_APP_ID_PLACEHOLDER"
            } else {
                "APP_ID_PLACEHOLDER"
            }
        }

    val appId: String by appIdLazy

    private val testEnvLazy =
        lazy {
            PreferenceStore.getBoolean(
                "env_manager_test",
                false,
            )
        }

    /**
     * 是否测试环境，默认为false
     */
    val isTestEnv: Boolean by testEnvLazy

    /**
     * 保存测试环境开关
     */
    fun setTestEnv(value: Boolean) {
        // Only the stored value changes; isTestEnv and appId keep any value already read until the
        // process restarts.
        PreferenceStore.putBoolean(
            "env_manager_test",
            value,
        )
    }
}
