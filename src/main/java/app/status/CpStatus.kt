package app.status

/**
 * App status set up once the network client exists (AppInitializer.initServices).
 */
object CpStatus {
    var initialized: Boolean = false
        private set

    fun init() {
        initialized = true
    }
}
