package popup

import android.content.Context
import com.lxj.xpopup.XPopup

/** The app's name for XPopup: [PopupBuilder] is XPopup's builder. */
object AppPopup {
    class PopupBuilder(context: Context) : XPopup.Builder(context)
}
