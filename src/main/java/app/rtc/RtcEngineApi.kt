package app.rtc

/**
 * The RTC engine as the room code drives it; agora.rtc.AgoraRtcEngineWrapper implements it over
 * the Agora engine.
 */
interface RtcEngineApi {
    fun destroy()

    fun addEventHandler(eventHandler: RtcEventHandler)

    fun setClientRole(role: Int)

    fun setAudioProfile(profile: Int)

    /** Removes the handler earlier passed to addEventHandler. */
    fun setEventHandler(eventHandler: RtcEventHandler)

    fun muteLocalAudio(mute: Boolean)

    fun muteRemoteAudio(mute: Boolean)

    fun setAppId(token: String)

    fun joinChannel(token: String, channel: String, uid: Int): Int

    fun leave()
}
