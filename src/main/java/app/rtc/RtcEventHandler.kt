package app.rtc

/**
 * Engine events the room code listens to, as agora.rtc.AgoraEventHandler forwards them. Each does
 * nothing unless overridden.
 */
interface RtcEventHandler {
    /** The local user's speaking state: true while the local volume is above the threshold. */
    fun onAudioMuteChanged(speaking: Boolean) {}

    /** The remote uids (decimal strings) speaking above the threshold, and the total volume. */
    fun onAudioVolumeIndication(speakers: Set<String>, totalVolume: Int) {}

    fun onClientRoleChangeFailed(reason: Int, currentRole: Int) {}

    fun onClientRoleChanged2(oldRole: Int, newRole: Int) {}

    fun onConnectionStateChanged(state: Int, reason: Int) {}

    fun onError(err: Int) {}

    fun onJoinChannelSuccess2(channel: String?, uid: Int, elapsed: Int) {}

    fun onTokenPrivilegeWillExpire(token: String?) {}

    fun onWarning(warn: Int) {}
}
