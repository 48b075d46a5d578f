package global

import android.content.Context
import com.gartano.cp.common.util.AppContext

/** The application context for code that has none at hand. */
object AppGlobals {
    @JvmStatic
    fun get(): Context = AppContext.getContext()
}
