/*
 * Keeps two flags in PreferenceStore, tip shown and float open, each mirrored in a nullable
 * in-memory cache; setters write to both the cache and the store.
 */
package cp.floating

import com.gartano.cp.common.util.PreferenceStore

object FloatingTipPrefs {
    private const val keyTipShown = "key_show_float_tip"
    private const val keyFloatOpen = "key_is_float_open"

    private var cachedTipShown: Boolean? = null

    private var cachedFloatOpen: Boolean? = null

    fun canShowFloat(): Boolean {
        return true
    }

    fun isTipShown(): Boolean {
        // A null cache means the store has not been read yet. The first call reads the store,
        // defaulting to false, and caches the result.
        return cachedTipShown ?: PreferenceStore.getBoolean(keyTipShown, false).also {
            cachedTipShown = it
        }
    }

    fun markTipShown() {
        cachedTipShown = true
        PreferenceStore.putBoolean(keyTipShown, true)
    }

    fun setFloatOpen(open: Boolean) {
        cachedFloatOpen = open
        PreferenceStore.putBoolean(keyFloatOpen, open)
    }
}
