/*
 * Vibrates once for the given milliseconds at the default amplitude; it does nothing when no
 * Vibrator service is returned.
 */
package app.analytics

import android.content.Context
import android.os.VibrationEffect
import android.os.Vibrator

object VibrationHelper {
    private val vibrationPattern = longArrayOf(0, 400L)
    
    fun vibrate(context: Context, millis: Long) {
        val v = context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
        v?.vibrate(VibrationEffect.createOneShot(millis, -1))
    }
}
