// Stand-in for the Agora RTC SDK 4.x (io.agora.rtc2), which needs its native engine and cannot run
// here. The engine callbacks this project's handler overrides, each doing nothing by default, and
// the info/stats types they carry (fields only where this project reads them).
package io.agora.rtc2;

import android.graphics.Rect;

public abstract class IRtcEngineEventHandler {

    public static class AudioVolumeInfo {
        public int uid;
        public int volume;
        public int vad;
        public double voicePitch;
    }

    /**
     * This and the other stats and info types below are empty in this stub. In the Agora SDK they
     * carry data, such as RtcStats with the call's duration and its bytes sent and received, or
     * RemoteVideoStats with the remote user's uid and the video width and height. Here a handler
     * that reads them finds no fields.
     */
    public static class RtcStats {
    }

    public static class LocalAudioStats {
    }

    public static class RemoteAudioStats {
    }

    public static class LocalVideoStats {
    }

    public static class RemoteVideoStats {
    }

    public static class LastmileProbeResult {
    }

    public static class DownlinkNetworkInfo {
    }

    public static class UplinkNetworkInfo {
    }

    public static class AgoraFacePositionInfo {
    }

    public static class VideoRenderingTracingInfo {
    }

    public static class WlAccStats {
    }

    public void onApiCallExecuted(int error, String api, String result) {
    }

    public void onAudioEffectFinished(int soundId) {
    }

    public void onAudioMixingFinished() {
    }

    public void onAudioMixingPositionChanged(long position) {
    }

    public void onAudioMixingStateChanged(int state, int reasonCode) {
    }

    public void onAudioPublishStateChanged(String channel, int oldState, int newState, int elapseSinceLastState) {
    }

    public void onAudioRouteChanged(int routing) {
    }

    public void onAudioSubscribeStateChanged(String channel, int uid, int oldState, int newState, int elapseSinceLastState) {
    }

    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
    }

    public void onCameraExposureAreaChanged(Rect rect) {
    }

    public void onCameraFocusAreaChanged(Rect rect) {
    }

    public void onCameraReady() {
    }

    public void onChannelMediaRelayEvent(int code) {
    }

    public void onChannelMediaRelayStateChanged(int state, int code) {
    }

    public void onClientRoleChangeFailed(int reason, int currentRole) {
    }

    public void onClientRoleChanged(int oldRole, int newRole, ClientRoleOptions newRoleOptions) {
    }

    public void onConnectionBanned() {
    }

    public void onConnectionInterrupted() {
    }

    public void onConnectionLost() {
    }

    public void onConnectionStateChanged(int state, int reason) {
    }

    public void onContentInspectResult(int result) {
    }

    public void onDownlinkNetworkInfoUpdated(DownlinkNetworkInfo info) {
    }

    public void onEncryptionError(int errorType) {
    }

    public void onError(int err) {
    }

    public void onFacePositionChanged(int imageWidth, int imageHeight, AgoraFacePositionInfo[] facePositions) {
    }

    public void onFirstLocalAudioFramePublished(int elapsed) {
    }

    public void onFirstLocalVideoFrame(Constants.VideoSourceType source, int width, int height, int elapsed) {
    }

    public void onFirstLocalVideoFramePublished(Constants.VideoSourceType source, int elapsed) {
    }

    public void onFirstRemoteAudioDecoded(int uid, int elapsed) {
    }

    public void onFirstRemoteAudioFrame(int uid, int elapsed) {
    }

    public void onIntraRequestReceived() {
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onLastmileProbeResult(LastmileProbeResult result) {
    }

    public void onLastmileQuality(int quality) {
    }

    public void onLeaveChannel(RtcStats stats) {
    }

    public void onLicenseValidationFailure(int error) {
    }

    public void onLocalAudioStats(LocalAudioStats stats) {
    }

    public void onLocalPublishFallbackToAudioOnly(boolean isFallbackOrRecover) {
    }

    public void onLocalUserRegistered(int uid, String userAccount) {
    }

    public void onLocalVideoStat(int sentBitrate, int sentFrameRate) {
    }

    public void onLocalVideoStats(Constants.VideoSourceType source, LocalVideoStats stats) {
    }

    public void onMediaEngineLoadSuccess() {
    }

    public void onMediaEngineStartCallSuccess() {
    }

    public void onNetworkTypeChanged(int type) {
    }

    public void onPermissionError(int permission) {
    }

    public void onRemoteAudioStats(RemoteAudioStats stats) {
    }

    public void onRemoteVideoStats(RemoteVideoStats stats) {
    }

    public void onRequestToken() {
    }

    public void onRtcStats(RtcStats stats) {
    }

    public void onRtmpStreamingEvent(String url, int event) {
    }

    public void onRtmpStreamingStateChanged(String url, int state, int errCode) {
    }

    public void onSnapshotTaken(int uid, String filePath, int width, int height, int errCode) {
    }

    public void onTokenPrivilegeWillExpire(String token) {
    }

    public void onTranscodingUpdated() {
    }

    public void onUplinkNetworkInfoUpdated(UplinkNetworkInfo info) {
    }

    public void onUploadLogResult(String requestId, boolean success, int reason) {
    }

    public void onUserInfoUpdated(int uid, UserInfo userInfo) {
    }

    public void onUserStateChanged(int uid, int state) {
    }

    public void onVideoPublishStateChanged(Constants.VideoSourceType source, String channel, int oldState, int newState, int elapseSinceLastState) {
    }

    public void onVideoRenderingTracingResult(int uid, Constants.MEDIA_TRACE_EVENT currentEvent, VideoRenderingTracingInfo tracingInfo) {
    }

    public void onVideoStopped() {
    }

    public void onVideoSubscribeStateChanged(String channel, int uid, int oldState, int newState, int elapseSinceLastState) {
    }

    public void onWarning(int warn) {
    }

    public void onWlAccMessage(int reason, int action, String wlAccMsg) {
    }

    public void onWlAccStats(WlAccStats currentStats, WlAccStats averageStats) {
    }
}
