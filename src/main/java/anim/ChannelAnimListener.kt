package anim

/**
 * Start and end of one gift banner on a channel.
 */
interface ChannelAnimListener {
    fun onAnimStart()
    fun onAnimEnd()
}
