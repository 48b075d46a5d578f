// Stand-in for the Agora RTC SDK 4.x (io.agora.rtc2), whose engine is native and cannot run here.
// Only the members this project calls. No audio flows: the engine keeps the channel, role and mute
// state and answers join/leave/role changes through the registered handlers as the real engine
// does once its server replies.
package io.agora.rtc2;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RtcEngine {
    private static RtcEngine current;

    private final List<IRtcEngineEventHandler> handlers = new CopyOnWriteArrayList<>();
    private String channel;
    private int uid;
    private int role = Constants.CLIENT_ROLE_AUDIENCE;
    private String token;
    private boolean localAudioMuted;
    private boolean remoteAudioMuted;
    private int playbackVolume = 100;

    protected RtcEngine() {
        current = this;
    }

    /** The engine for an app id; the handler (may be null) hears its events. */
    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (appId == null || appId.isEmpty()) {
            throw new Exception("invalid app id");
        }
        RtcEngine engine = new RtcEngine();
        engine.addHandler(handler);
        return engine;
    }

    public static synchronized void destroy() {
        if (current != null) {
            current.handlers.clear();
            current.channel = null;
            current = null;
        }
    }

    public boolean addHandler(IRtcEngineEventHandler handler) {
        return handler != null && handlers.add(handler);
    }

    public void removeHandler(IRtcEngineEventHandler handler) {
        handlers.remove(handler);
    }

    public int setClientRole(int newRole) {
        if (newRole != Constants.CLIENT_ROLE_BROADCASTER && newRole != Constants.CLIENT_ROLE_AUDIENCE) {
            return -2;
        }
        int oldRole = role;
        role = newRole;
        if (channel != null && oldRole != newRole) {
            for (IRtcEngineEventHandler h : handlers) {
                h.onClientRoleChanged(oldRole, newRole, new ClientRoleOptions());
            }
        }
        return 0;
    }

    public int adjustPlaybackSignalVolume(int volume) {
        if (volume < 0 || volume > 400) {
            return -2;
        }
        playbackVolume = volume;
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        localAudioMuted = muted;
        return 0;
    }

    public int muteAllRemoteAudioStreams(boolean muted) {
        remoteAudioMuted = muted;
        return 0;
    }

    public int renewToken(String token) {
        if (token == null || token.isEmpty()) {
            return -2;
        }
        this.token = token;
        return 0;
    }

    /**
     * What the engine does 30 s before its token expires: tells its handlers, which renew it
     * (renewToken). The stand-in keeps no clock on the token (its lifetime is the token service's),
     * so the one standing in for that time calls this on the current engine.
     */
    public static synchronized void tokenPrivilegeWillExpire() {
        if (current != null && current.channel != null) {
            for (IRtcEngineEventHandler h : current.handlers) {
                h.onTokenPrivilegeWillExpire(current.token);
            }
        }
    }

    /** The token the current engine holds (joined with, or renewed to); null without an engine. */
    public static synchronized String currentToken() {
        return current == null ? null : current.token;
    }

    public int joinChannel(String token, String channelId, int uid, ChannelMediaOptions options) {
        if (channelId == null || channelId.isEmpty()) {
            return -2;
        }
        if (channel != null) {
            return -17;
        }
        this.token = token;
        this.channel = channelId;
        this.uid = uid;
        for (IRtcEngineEventHandler h : handlers) {
            h.onConnectionStateChanged(Constants.CONNECTION_STATE_CONNECTED, Constants.CONNECTION_CHANGED_JOIN_SUCCESS);
            h.onJoinChannelSuccess(channelId, uid, 0);
        }
        return 0;
    }

    public int leaveChannel() {
        if (channel == null) {
            return 0;
        }
        channel = null;
        for (IRtcEngineEventHandler h : handlers) {
            h.onLeaveChannel(new IRtcEngineEventHandler.RtcStats());
            h.onConnectionStateChanged(Constants.CONNECTION_STATE_DISCONNECTED, Constants.CONNECTION_CHANGED_LEAVE_CHANNEL);
        }
        return 0;
    }
}
