// Stand-in for the Qihoo video-cloud player's local cache server (native libs jplayer/localserver,
// wrapped as com.bralefen.video_render.player.QHVCPlayerCache), which no public registry serves
// and which cannot load here. It keeps the buffer and cache settings; with no local proxy to put in
// front of the source, getCacheUrl hands back the source URL itself.
package com.bralefen.video_render.player

class QHVCPlayerCache private constructor() {

    enum class CACHE_LEVEL {
        Normal, High
    }

    companion object {
        private var bufferDuration = 0
        private var maxBuffer = 0
        private var minBuffer = 0
        private var cacheSlots = 0

        fun setBufferDurationMs(ms: Int) {
            bufferDuration = ms
        }

        fun setMaxBufferMs(ms: Int) {
            maxBuffer = ms
        }

        fun setMinBufferMs(ms: Int) {
            minBuffer = ms
        }

        fun setCacheCount(count: Int) {
            cacheSlots = count
        }

        fun getCacheUrl(cacheKey: String?, url: String?, level: Int): String = url ?: ""
    }
}
