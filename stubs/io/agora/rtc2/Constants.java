// Stand-in for the Agora RTC SDK 4.x (io.agora.rtc2), which needs its native engine and cannot run
// here. Only the constants this project's code names.
package io.agora.rtc2;

public class Constants {
    public static final int CLIENT_ROLE_BROADCASTER = 1;
    public static final int CLIENT_ROLE_AUDIENCE = 2;

    public static final int CONNECTION_STATE_DISCONNECTED = 1;
    public static final int CONNECTION_STATE_CONNECTING = 2;
    public static final int CONNECTION_STATE_CONNECTED = 3;

    public static final int CONNECTION_CHANGED_JOIN_SUCCESS = 1;
    public static final int CONNECTION_CHANGED_LEAVE_CHANNEL = 5;

    public enum VideoSourceType {
        VIDEO_SOURCE_CAMERA_PRIMARY, VIDEO_SOURCE_UNKNOWN
    }

    public enum MEDIA_TRACE_EVENT {
        MEDIA_TRACE_EVENT_VIDEO_RENDERED, MEDIA_TRACE_EVENT_VIDEO_DECODED
    }
}
