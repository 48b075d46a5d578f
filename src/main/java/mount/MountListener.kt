package mount

/** Plays the mount (the entrance vehicle) a user comes in on: [mount] is its animation's address. */
interface MountListener {
    fun onMount(mount: String)
}
