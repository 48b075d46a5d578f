/*
 * Holds immutable system bar settings (full-screen layout, visibility, level) and hands out shared
 * preset instances through static getters that Java can call.
 */
package app.window

class BarStyle(
    val fullScreen: Boolean,
    val visible: Boolean,
    val level: Int,
) {

    companion object {

        private val HIDDEN = BarStyle(
            fullScreen = false,
            visible = false,
            level = 0,
        )
        private val VISIBLE = BarStyle(
            fullScreen = true,
            visible = true,
            level = 0,
        )
        private val OVERLAY = BarStyle(
            fullScreen = true,
            visible = false,
            level = -1,
        )

        /**
         * Returns the same instance on every call; all fields are val, so callers that share it
         * cannot change it for each other.
         */
        @JvmStatic
        fun getVisibleStyle() = VISIBLE

        @JvmStatic
        fun getHiddenStyle() = HIDDEN
    }
}
