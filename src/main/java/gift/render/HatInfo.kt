package gift.render

/** A video node that plays on a render screen and can be paused. */
interface HatInfo {
    fun setPaused(paused: Boolean)
}
