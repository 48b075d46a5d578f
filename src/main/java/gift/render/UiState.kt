package gift.render

import com.gartano.cp.common.util.AppContext

/** A webm video on a render screen; [extra] is what the page passed along with it. */
class UiState(private val url: String, val extra: String?, private val playMode: Int) :
    RenderNode(AppContext.getContext(), null) {

    fun prepare(): Int = prepare(url, playMode, true)
}
