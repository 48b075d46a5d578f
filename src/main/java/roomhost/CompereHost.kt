package roomhost

/**
 * The live room's host as the gift-effect setting sheet sees it: told when the "hide gift effects"
 * switch has changed, so it can re-read the setting.
 */
interface CompereHost {
    fun onMessageHideSettingChanged()
}
