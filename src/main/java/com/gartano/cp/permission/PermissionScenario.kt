/*
 * Enumerates five scenarios for which permissions can be requested.
 */
package com.gartano.cp.permission

enum class PermissionScenario {
    ROOM_HOST,
    CHOSE_AVATAR,
    CERTIFY,
    CHOSE_PHOTO,
    RECORD_VOICE_SIGN
}
