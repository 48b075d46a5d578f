package finder

/** The analytics device id (Finder's did), or "" before Finder has one. */
object DeviceIdentity {
    @JvmStatic
    fun did(): String = Finder.did ?: ""
}
