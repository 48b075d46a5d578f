/*
 * Each constant carries a string key, such as "roomBg" for ROOM_BG.
 */
package com.gartano.cp.huawei.obs

enum class ObsScene(val key: String) {
    AVATAR("avatar"),
    LOG("log"),
    ROOM_BG("roomBg"),
    VOICE_SIGN("voice_sign"),
    ALBUM("album"),
    DYNAMIC("dynamic"),
}
