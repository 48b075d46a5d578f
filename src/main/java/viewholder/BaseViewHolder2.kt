package viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** The plain view holder of the refreshable lists and the home feed. */
open class BaseViewHolder2(itemView: View) : RecyclerView.ViewHolder(itemView)
