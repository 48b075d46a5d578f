package app.player.bootstrap

/**
 * Player readiness for the process: init() runs once before the first player view is made
 * (BralefenPlayView's class initialiser), refresh() at start-up (PlayerBootstrap) marks the player
 * set up again after the configuration was read.
 */
class MeUiState private constructor() {
    @Volatile
    var ready: Boolean = false
        private set

    @Synchronized
    fun init() {
        if (!ready) {
            ready = true
        }
    }

    @Synchronized
    fun refresh() {
        ready = true
    }

    companion object {
        private val INSTANCE = MeUiState()

        @JvmStatic
        fun getInstance(): MeUiState = INSTANCE
    }
}
