package gift

import android.widget.ImageView

/**
 * The gift panel's host: shows the sent gift's icon on the combo button and a user's mini card.
 */
interface ComboAnimationHost {
    fun showGiftIcon(icon: String?, view: ImageView)
    fun showMiniCard(uid: String)
}
