package host

import com.gartano.cp.webservice.bean.SimpleResponseResult

/**
 * The live room's host as the room's bottom bar and compere manager see it: the parent fragment or
 * activity that opens the room's panels and takes the bar's actions.
 */
interface CompereHost {
    /** [uids]: the chosen comperes' uids, each followed by a comma. */
    fun onComperesSelected(uids: String)
    fun openEmote()
    fun openPanel(name: String, source: String)
    fun openOperateBoard(hasApply: Boolean)
    /** Asks to go on mic; success false with errmsg when refused. */
    suspend fun applyMic(): SimpleResponseResult
    fun openChat()
    fun openMessages()
    fun closeBottom()
}
