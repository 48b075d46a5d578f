package m5

/**
 * The live room's host as the room settings panel sees it: opens the kick and mute lists, the
 * room's title editor and the energy manager, turns auto mic on or off, and hears the room
 * recommendation and message-block switches.
 */
interface CompereHost {
    /** Opens the energy (元气值) manager. */
    fun onRoomLockerClick()
    /** Turns the room's auto mic (auto link) over. */
    fun onAutoConnectClick()
    /** Opens the kick list. */
    fun onKickAllMicroClick()
    /** Opens the room's title (topic) editor. */
    fun onSetTopicClick()
    fun onRoomRecommendChanged(recommend: Boolean)
    /** Opens the message-block setting. */
    fun onUseGiftCardChanged(use: Boolean)
    /** Opens the mute list. */
    fun onUseProfileCardClick()
}
