/*
 * Adapts the Agora engine's callback interface to the app's RtcEventHandler, which is passed in as
 * cpRtcEventHandler. Most callbacks only write a log line through Logger2. A few are forwarded:
 * role change and role-change failure, connection state, errors, warnings, channel join and token
 * expiry, and some of these are forwarded without any log line. Volume reports are reduced either
 * to a local above-threshold flag or to a set of remote uids above volumeThreshold. A handful of
 * stats and leave callbacks are empty and drop their data.
 */
package agora.rtc

import android.graphics.Rect
import app.rtc.RtcEventHandler
import com.gartano.cp.common.util.Logger2
import io.agora.rtc2.ClientRoleOptions
import io.agora.rtc2.Constants
import io.agora.rtc2.IRtcEngineEventHandler
import io.agora.rtc2.UserInfo

/**
 * AgoraRtcEngineWrapper reads cpRtcEventHandler to match adapters to app handlers by identity.
 * volumeThreshold is compared with a strict greater-than, so with the default 10 a volume of
 * exactly 10 counts as not speaking.
 */
class AgoraEventHandler(
    val cpRtcEventHandler: RtcEventHandler,
    private val volumeThreshold: Int = 10
) : IRtcEngineEventHandler() {

    companion object {
    }

    private val listeners = listOf(cpRtcEventHandler)
    override fun onApiCallExecuted(error: Int, api: String?, result: String?) {
        Logger2.info("AgoraEventHandler", "onApiCallExecuted() called with: error = $error, api = $api, result = $result")
    }

    override fun onAudioEffectFinished(soundId: Int) {
        Logger2.info("AgoraEventHandler", "onAudioEffectFinished() called with: soundId = $soundId")
    }

    override fun onAudioMixingFinished() {
        Logger2.info("AgoraEventHandler", "onAudioMixingFinished() called")
    }

    override fun onAudioMixingPositionChanged(position: Long) {
        Logger2.info("AgoraEventHandler", "onAudioMixingPositionChanged() called with: position = $position")
    }

    override fun onAudioMixingStateChanged(state: Int, reasonCode: Int) {
        Logger2.info("AgoraEventHandler", "onAudioMixingStateChanged() called with: state = $state, reasonCode = $reasonCode")
    }

    override fun onAudioPublishStateChanged(channel: String?, oldState: Int, newState: Int, elapseSinceLastState: Int) {
        Logger2.info("AgoraEventHandler", "onAudioPublishStateChanged() called with: channel = $channel, oldState = $oldState, newState = $newState, elapseSinceLastState = $elapseSinceLastState")
    }

    override fun onAudioRouteChanged(routing: Int) {
        Logger2.info("AgoraEventHandler", "onAudioRouteChanged() called with: routing = $routing")
    }

    override fun onAudioSubscribeStateChanged(channel: String?, uid: Int, oldState: Int, newState: Int, elapseSinceLastState: Int) {
        Logger2.info("AgoraEventHandler", "onAudioSubscribeStateChanged() called with: channel = $channel, uid = $uid, oldState = $oldState, newState = $newState, elapseSinceLastState = $elapseSinceLastState")
    }

    /**
     * Every report is logged first, with each speaker rendered by toLogString and joined with
     * "--", so a null array logs as "speakers = null". For a non-null array exactly one of the two
     * handler calls is made.
     */
    override fun onAudioVolumeIndication(speakers: Array<out AudioVolumeInfo>?, totalVolume: Int) {
        Logger2.info("AgoraEventHandler", "onAudioVolumeIndication() called with: speakers = ${speakers?.joinToString("--") { it.toLogString() }}, totalVolume = $totalVolume")
        // A null array ends the call after logging, so the handler hears nothing for that report.
        if (speakers == null) {
            return
        }
        // uid 0 stands for the local user
        val mine: Int = speakers.indexOfFirst {
            it.uid == 0
        }
        // When the local entry is present, only the local flag is reported and any remote entries
        // in the same array are ignored.
        if (mine > -1) {
            // The flag is true only when the local volume is above the threshold: with threshold
            // 10, a volume of 11 passes true and a volume of 10 passes false.
            cpRtcEventHandler.onAudioMuteChanged(speakers[mine].volume > volumeThreshold)
        } else {
            // The remote path keeps uids above the threshold as strings, and repeated uids
            // collapse in the set. For example, entries (5,30), (7,4) and (5,12) with threshold 10
            // give {"5"}.
            val set = speakers.filter {
                it.volume > volumeThreshold
            }.map {
                it.uid.toString()
            }.toSet()
            // An empty or all-quiet array still reaches here and forwards an empty set together
            // with totalVolume.
            cpRtcEventHandler.onAudioVolumeIndication(set, totalVolume)
        }
    }

    override fun onCameraExposureAreaChanged(rect: Rect?) {
        Logger2.info("AgoraEventHandler", "onCameraExposureAreaChanged() called with: rect = $rect")
    }

    override fun onCameraFocusAreaChanged(rect: Rect?) {
        Logger2.info("AgoraEventHandler", "onCameraFocusAreaChanged() called with: rect = $rect")
    }

    override fun onCameraReady() {
        Logger2.info("AgoraEventHandler", "onCameraReady() called")
    }

    override fun onChannelMediaRelayEvent(code: Int) {
        Logger2.info("AgoraEventHandler", "onChannelMediaRelayEvent() called with: code = $code")
    }

    override fun onChannelMediaRelayStateChanged(state: Int, code: Int) {
        Logger2.info("AgoraEventHandler", "onChannelMediaRelayStateChanged() called with: state = $state, code = $code")
    }

    override fun onClientRoleChangeFailed(reason: Int, currentRole: Int) {
        // The handler is called before the log line, so an exception thrown by the handler skips
        // the log.
        cpRtcEventHandler.onClientRoleChangeFailed(reason, currentRole)
        Logger2.info("AgoraEventHandler", "onClientRoleChangeFailed() called with: reason = $reason, currentRole = $currentRole")
    }

    override fun onClientRoleChanged(oldRole: Int, newRole: Int, newRoleOptions: ClientRoleOptions?) {
        // Only oldRole and newRole reach onClientRoleChanged2; newRoleOptions appears only in the
        // log line.
        cpRtcEventHandler.onClientRoleChanged2(oldRole, newRole)
        Logger2.info("AgoraEventHandler", "onClientRoleChanged() called with: oldRole = $oldRole, newRole = $newRole, newRoleOptions = $newRoleOptions")
    }

    override fun onConnectionBanned() {
        Logger2.info("AgoraEventHandler", "onConnectionBanned() called")
    }

    override fun onConnectionInterrupted() {
        Logger2.info("AgoraEventHandler", "onConnectionInterrupted() called")
    }

    override fun onConnectionLost() {
        Logger2.info("AgoraEventHandler", "onConnectionLost() called")
    }

    override fun onConnectionStateChanged(state: Int, reason: Int) {
        // Here logging comes first, then the state and reason codes pass through unchanged.
        Logger2.info("AgoraEventHandler", "onConnectionStateChanged() called with: state = $state, reason = $reason")
        cpRtcEventHandler.onConnectionStateChanged(state, reason)
    }

    override fun onContentInspectResult(result: Int) {
        Logger2.info("AgoraEventHandler", "onContentInspectResult() called with: result = $result")
    }

    override fun onDownlinkNetworkInfoUpdated(info: DownlinkNetworkInfo?) {
        Logger2.info("AgoraEventHandler", "onDownlinkNetworkInfoUpdated() called with: info = $info")
    }

    override fun onEncryptionError(errorType: Int) {
        Logger2.info("AgoraEventHandler", "onEncryptionError() called with: errorType = $errorType")
    }

    override fun onError(err: Int) {
        // Error codes are forwarded raw with no log line from this class.
        cpRtcEventHandler.onError(err)
    }

    override fun onFacePositionChanged(
        imageWidth: Int,
        imageHeight: Int,
        facePositions: Array<out AgoraFacePositionInfo>?
    ) {
        Logger2.info("AgoraEventHandler", "onFacePositionChanged() called with: imageWidth = $imageWidth, imageHeight = $imageHeight, faceRectArr = $facePositions")
    }

    override fun onFirstLocalAudioFramePublished(elapsed: Int) {
        Logger2.info("AgoraEventHandler", "onFirstLocalAudioFramePublished() called with: elapsed = $elapsed")
    }

    override fun onFirstLocalVideoFrame(source: Constants.VideoSourceType?, width: Int, height: Int, elapsed: Int) {
        Logger2.info("AgoraEventHandler", "onFirstLocalVideoFrame() called with: source = $source, width = $width, height = $height, elapsed = $elapsed")
    }

    override fun onFirstLocalVideoFramePublished(source: Constants.VideoSourceType?, elapsed: Int) {
        Logger2.info("AgoraEventHandler", "onFirstLocalVideoFramePublished() called with: source = $source, elapsed = $elapsed")
    }

    override fun onFirstRemoteAudioDecoded(uid: Int, elapsed: Int) {
        Logger2.info("AgoraEventHandler", "onFirstRemoteAudioDecoded() called with: uid = $uid, elapsed = $elapsed")
    }

    override fun onFirstRemoteAudioFrame(uid: Int, elapsed: Int) {
        Logger2.info("AgoraEventHandler", "onFirstRemoteAudioFrame() called with: uid = $uid, elapsed = $elapsed")
    }

    override fun onIntraRequestReceived() {
        Logger2.info("AgoraEventHandler", "onIntraRequestReceived() called")
    }

    override fun onJoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
        // Join success is forwarded unchanged, including a possibly null channel, and is not
        // logged here.
        cpRtcEventHandler.onJoinChannelSuccess2(channel, uid, elapsed)
    }

    override fun onLastmileProbeResult(result: LastmileProbeResult?) {
        Logger2.info("AgoraEventHandler", "onLastmileProbeResult() called with: result = $result")
    }

    override fun onLastmileQuality(quality: Int) {
        Logger2.info("AgoraEventHandler", "onLastmileQuality() called with: quality = $quality")
    }

    /**
     * Leaving the channel is neither logged nor forwarded, and the stats are dropped.
     */
    override fun onLeaveChannel(stats: RtcStats?) {
    }

    override fun onLicenseValidationFailure(error: Int) {
        Logger2.info("AgoraEventHandler", "onLicenseValidationFailure() called with: error = $error")
    }

    override fun onLocalAudioStats(stats: LocalAudioStats?) {
    }

    override fun onLocalPublishFallbackToAudioOnly(isFallbackOrRecover: Boolean) {
        Logger2.info("AgoraEventHandler", "onLocalPublishFallbackToAudioOnly() called with: isFallbackOrRecover = $isFallbackOrRecover")
    }

    override fun onLocalUserRegistered(uid: Int, userAccount: String?) {
        Logger2.info("AgoraEventHandler", "onLocalUserRegistered() called with: uid = $uid, userAccount = $userAccount")
    }

    override fun onLocalVideoStat(sentBitrate: Int, sentFrameRate: Int) {
        Logger2.info("AgoraEventHandler", "onLocalVideoStat() called with: sentBitrate = $sentBitrate, sentFrameRate = $sentFrameRate")
    }

    override fun onLocalVideoStats(source: Constants.VideoSourceType?, stats: LocalVideoStats?) {
    }

    override fun onMediaEngineLoadSuccess() {
        Logger2.info("AgoraEventHandler", "onMediaEngineLoadSuccess() called")
    }

    override fun onMediaEngineStartCallSuccess() {
        Logger2.info("AgoraEventHandler", "onMediaEngineStartCallSuccess() called")
    }

    override fun onNetworkTypeChanged(type: Int) {
        Logger2.info("AgoraEventHandler", "onNetworkTypeChanged() called with: type = $type")
    }

    override fun onPermissionError(permission: Int) {
        Logger2.info("AgoraEventHandler", "onPermissionError() called with: permission = $permission")
    }

    override fun onRemoteAudioStats(stats: RemoteAudioStats?) {
    }

    override fun onRemoteVideoStats(stats: RemoteVideoStats?) {
    }

    override fun onRequestToken() {
        Logger2.info("AgoraEventHandler", "onRequestToken() called")
    }

    override fun onRtcStats(stats: RtcStats?) {
    }

    override fun onRtmpStreamingEvent(url: String?, event: Int) {
        Logger2.info("AgoraEventHandler", "onRtmpStreamingEvent() called with: url = $url, event = $event")
    }

    override fun onRtmpStreamingStateChanged(url: String?, state: Int, errCode: Int) {
        Logger2.info("AgoraEventHandler", "onRtmpStreamingStateChanged() called with: url = $url, state = $state, errCode = $errCode")
    }

    override fun onSnapshotTaken(uid: Int, filePath: String?, width: Int, height: Int, errCode: Int) {
        Logger2.info("AgoraEventHandler", "onSnapshotTaken() called with: uid = $uid, filePath = $filePath, width = $width, height = $height, errCode = $errCode")
    }

    override fun onTokenPrivilegeWillExpire(token: String?) {
        // The nullable token is handed on as is with no log line, so its value is never written to
        // Logger2 from here.
        cpRtcEventHandler.onTokenPrivilegeWillExpire(token)
    }

    override fun onTranscodingUpdated() {
        Logger2.info("AgoraEventHandler", "onTranscodingUpdated() called")
    }

    override fun onUplinkNetworkInfoUpdated(info: UplinkNetworkInfo?) {
        Logger2.info("AgoraEventHandler", "onUplinkNetworkInfoUpdated() called with: info = $info")
    }

    override fun onUploadLogResult(requestId: String?, success: Boolean, reason: Int) {
        Logger2.info("AgoraEventHandler", "onUploadLogResult() called with: requestId = $requestId, success = $success, reason = $reason")
    }

    override fun onUserInfoUpdated(uid: Int, userInfo: UserInfo?) {
        Logger2.info("AgoraEventHandler", "onUserInfoUpdated() called with: uid = $uid, info = $userInfo")
    }

    override fun onUserStateChanged(uid: Int, state: Int) {
        Logger2.info("AgoraEventHandler", "onUserStateChanged() called with: uid = $uid, state = $state")
    }

    override fun onVideoPublishStateChanged(source: Constants.VideoSourceType?, channel: String?, oldState: Int, newState: Int, elapseSinceLastState: Int) {
        Logger2.info("AgoraEventHandler", "onVideoPublishStateChanged() called with: source = $source, channel = $channel, oldState = $oldState, newState = $newState, elapseSinceLastState = $elapseSinceLastState")
    }

    override fun onVideoRenderingTracingResult(uid: Int, currentEvent: Constants.MEDIA_TRACE_EVENT?, tracingInfo: VideoRenderingTracingInfo?) {
        Logger2.info("AgoraEventHandler", "onVideoRenderingTracingResult() called with: uid = $uid, currentEvent = $currentEvent, tracingInfo = $tracingInfo")
    }

    override fun onVideoStopped() {
        Logger2.info("AgoraEventHandler", "onVideoStopped() called")
    }

    override fun onVideoSubscribeStateChanged(channel: String?, uid: Int, oldState: Int, newState: Int, elapseSinceLastState: Int) {
        Logger2.info("AgoraEventHandler", "onVideoSubscribeStateChanged() called with: channel = $channel, uid = $uid, oldState = $oldState, newState = $newState, elapseSinceLastState = $elapseSinceLastState")
    }

    override fun onWarning(warn: Int) {
        // Warnings pass straight through as codes, like onError.
        cpRtcEventHandler.onWarning(warn)
    }

    override fun onWlAccMessage(reason: Int, action: Int, wlAccMsg: String?) {
        Logger2.info("AgoraEventHandler", "onWlAccMessage() called with: reason = $reason, action = $action, wlAccMsg = $wlAccMsg")
    }

    override fun onWlAccStats(currentStats: WlAccStats?, averageStats: WlAccStats?) {
        Logger2.info("AgoraEventHandler", "onWlAccStats() called with: currentStats = $currentStats, averageStats = $averageStats")
    }
}
