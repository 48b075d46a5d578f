/*
 * Rebuilds a radio group from the item's mode list on each bind, then sends a tick back into the
 * item by button id.
 */
package app.customize

import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.recyclerview.widget.DiffUtil
import binder.ItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import model.GuardListUiState
import room.R

/** The room modes as one radio group; a tap ticks that mode in the item. */
class GuardListProvider : ItemProvider<GuardListUiState>() {
    override fun layoutId() = R.layout.item_customize_mode

    override fun convert(holder: BaseViewHolder, data: GuardListUiState) {
        val group = holder.getView<RadioGroup>(R.id.rgMode)
        // Cleared first, so buttons added already checked do not call select while the group is
        // rebuilt.
        group.setOnCheckedChangeListener(null)
        group.removeAllViews()
        data.modes.forEachIndexed { index, mode ->
            group.addView(RadioButton(context).apply {
                // Ids start at 1, so checkedId minus 1 is the index: the third mode gets id 3,
                // index 2.
                id = index + 1
                text = mode.name
                isChecked = mode.isSelected
            })
        }
        group.setOnCheckedChangeListener { _, checkedId -> data.modes.getOrNull(checkedId - 1)?.let { data.select(it.mode) } }
    }

    class ClickListener : DiffUtil.ItemCallback<GuardListUiState>() {
        /**
         * Any two items count as one row, so only a changed mode list rebinds it.
         */
        override fun areItemsTheSame(oldItem: GuardListUiState, newItem: GuardListUiState) = true
        override fun areContentsTheSame(oldItem: GuardListUiState, newItem: GuardListUiState) = oldItem.modes == newItem.modes
    }
}
