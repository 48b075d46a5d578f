/*
 * Implements RtcEngineApi on top of one RtcEngine. Each RtcEventHandler registered through
 * addEventHandler is wrapped in a new AgoraEventHandler, attached to the engine and kept in
 * handlers so it can later be found and detached. After destroy sets destroyed, setEventHandler
 * returns early. joinChannel returns the engine's result code to the caller.
 */
package agora.rtc

import app.log.CpLogger
import app.rtc.RtcEngineApi
import app.rtc.RtcEventHandler
import io.agora.rtc2.ChannelMediaOptions
import io.agora.rtc2.RtcEngine

class AgoraRtcEngineWrapper(private val engine: RtcEngine) : RtcEngineApi {
    companion object {
    }

    private var destroyed: Boolean = false
    private val handlers: MutableSet<AgoraEventHandler> = mutableSetOf()

    override fun destroy() {
        // Destroy empties handlers without detaching each adapter, then calls the static
        // RtcEngine.destroy.
        destroyed = true
        handlers.clear()
        RtcEngine.destroy()
    }

    override fun addEventHandler(eventHandler: RtcEventHandler) {
        CpLogger.log("AgoraCpRtcEngine", "addHandler() called with: eventHandler = $eventHandler")
        // Each call creates a fresh adapter, so registering the same handler twice attaches two
        // adapters, and the set keeps both.
        AgoraEventHandler(eventHandler).let {
            handlers.add(it)
            engine.addHandler(it)
        }
    }

    override fun setClientRole(role: Int) {
        engine.setClientRole(role)
    }

    override fun setAudioProfile(profile: Int) {
        engine.adjustPlaybackSignalVolume(profile)
    }

    // Removes the engine handler that wraps the given event handler.
    override fun setEventHandler(eventHandler: RtcEventHandler) {
        CpLogger.log("AgoraCpRtcEngine", "size:${handlers.size},removeHandler:$eventHandler,destroy:$destroyed")
        if (destroyed) {
            return
        }
        // Only the first adapter wrapping this exact handler instance is detached and removed.
        handlers.firstOrNull {
            it.cpRtcEventHandler === eventHandler
        }?.let { handler ->
            CpLogger.log("AgoraCpRtcEngine", "doRemove")
            engine.removeHandler(handler)
            handlers.remove(handler)
        }
        CpLogger.log("AgoraCpRtcEngine", "after remove size:${handlers.size}")
    }

    override fun muteLocalAudio(mute: Boolean) {
        engine.muteLocalAudioStream(mute)
    }

    override fun muteRemoteAudio(mute: Boolean) {
        engine.muteAllRemoteAudioStreams(mute)
    }

    override fun setAppId(token: String) {
        engine.renewToken(token)
    }

    override fun joinChannel(token: String, channel: String, uid: Int): Int {
        return engine.joinChannel(
            token, channel, uid,
            ChannelMediaOptions().apply {
                autoSubscribeAudio = true
            }
        )
    }

    override fun leave() {
        engine.leaveChannel()
    }

}
