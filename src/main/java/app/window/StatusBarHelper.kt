/*
 * Stores an app-wide status bar colour and paints a window's status bar, optionally laying content
 * out behind it.
 */
package app.window

import android.view.View
import android.view.Window
import android.view.WindowManager

object StatusBarHelper {

    /**
     * The app-wide status bar colour, set once at start-up; pass it to applyStatusBar.
     */
    var appStatusBarColor: Int = 0
        private set

    @JvmStatic
    fun setStatusBarColor(color: Int) {
        appStatusBarColor = color
    }

    @JvmStatic
    @Suppress("DEPRECATION")
    fun applyStatusBar(window: Window, fullScreen: Boolean, color: Int) {

        // When fullScreen is false the decor view's flags are left as they are, so an earlier
        // full-screen layout is not undone.
        if (fullScreen) {
            val uiVisibility =
                (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
            window.decorView.systemUiVisibility = uiVisibility
        }
        // The window only draws statusBarColor while this flag is set.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = color
    }
}
