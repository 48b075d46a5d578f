package gift

import android.view.View

/**
 * A tap on a gift cell, passed up from a gift page to the panel.
 */
interface OnGiftItemClickListener {
    fun onItemClick(itemView: View)

    fun onClick(itemView: View) = onItemClick(itemView)
}
