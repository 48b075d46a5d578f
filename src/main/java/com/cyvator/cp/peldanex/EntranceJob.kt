/*
 * Routes each room-entry message to one or both consumers, since the approach and mount checks are
 * independent of each other.
 */
package com.cyvator.cp.peldanex

import com.cyvator.cp.entrance.EntranceEffectFragment
import mount.MountListener

/**
 * 收集进房消息：有进场特效时交给 [fragment]，有坐骑时交给 [mountListener]。
 */
internal suspend fun PeldaNexViewModel.entranceJob(
    fragment: EntranceEffectFragment,
    mountListener: MountListener,
) {
    entrance().collect { coming ->
        if (coming.approach != null) {
            fragment.joinRoom(coming)
        }
        // Copied to a local so the smart cast to non-null holds for the call below.
        val mount = coming.mount
        if (mount != null) {
            mountListener.onMount(mount)
        }
    }
}
