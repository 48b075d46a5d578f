/*
 * Runs player startup in order: loads the native libraries, builds and stores the app config in
 * AppSettings, refreshes MeUiState, sets buffer and cache sizes on QHVCPlayerCache, then assigns
 * the schedule and default server addresses in PlayerConfig.
 */
package app.player.bootstrap

import android.content.Context
import com.bralefen.video_render.player.QHVCPlayerCache
import config.AppConfig
import player.cloudrender.PlayerConfig
import settings.AppSettings

object PlayerBootstrap {
    // 加载播放器依赖的 native 库，加载异常时忽略
    private fun loadNativeLibraries() {
        try {
            // All three loads share one try, so a failure here skips localserver and viewer and
            // the error is dropped.
            System.loadLibrary("jplayer")
            System.loadLibrary("localserver")
            System.loadLibrary("viewer")
        } catch (e: Throwable) {
        }
    }

    fun init(context: Context) {
        loadNativeLibraries()
        AppSettings.appConfig = AppConfig.create(context)
        MeUiState.getInstance().refresh()
        QHVCPlayerCache.apply {
            setBufferDurationMs(2000)


            setMaxBufferMs(1500)
            setMinBufferMs(1000)
            setCacheCount(2)
        }

        PlayerConfig.scheduleUrl = "https://live.bralefen.com/"
        PlayerConfig.defaultServerUrl = "https://live.bralefen.com/"
    }
}
