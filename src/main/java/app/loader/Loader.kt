package app.loader

import android.util.Log

/** Loads the render engine's native library; the engine runs on without it where it is missing. */
object Loader {
    fun load() {
        try {
            System.loadLibrary("slrender")
        } catch (e: Throwable) {
            Log.w("Loader", "native render library not loaded: ${e.message}")
        }
    }
}
