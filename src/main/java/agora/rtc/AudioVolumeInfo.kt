/*
 * Formats a speaker's volume info as uid, volume, vad and pitch for logging.
 */
package agora.rtc

import io.agora.rtc2.IRtcEngineEventHandler

fun IRtcEngineEventHandler.AudioVolumeInfo.toLogString(): String =
    "$uid,$volume,$vad,$voicePitch"
