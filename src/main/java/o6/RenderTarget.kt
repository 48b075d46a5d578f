package o6

/** What a render host reports about its stream's rendering; hosts that keep no figures report none (null). */
class RenderTarget(val width: Int = 0, val height: Int = 0, val fps: Int = 0)
