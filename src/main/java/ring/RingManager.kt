package ring

import android.media.RingtoneManager
import com.gartano.cp.common.util.AppContext

/** The room's alert sound (someone applied for a seat): the device's notification sound. */
object RingManager {
    fun playRing() {
        val uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        RingtoneManager.getRingtone(AppContext.getContext(), uri)?.play()
    }
}
