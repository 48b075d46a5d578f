package app.customize

import android.text.TextWatcher
import android.widget.EditText
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.DiffUtil
import binder.ItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import model.HintContent
import room.R

/** The room title input; what is typed is kept in the item. */
class HintProvider : ItemProvider<HintContent>() {
    override fun layoutId() = R.layout.item_customize_hint

    override fun convert(holder: BaseViewHolder, data: HintContent) {
        val edit = holder.getView<EditText>(R.id.etTitle)
        // A rebound row drops the watcher of the item it showed before.
        (edit.tag as? TextWatcher)?.let(edit::removeTextChangedListener)
        edit.setText(data.text)
        edit.hint = data.hint
        edit.tag = edit.doAfterTextChanged { data.text = it?.toString() }
    }

    class ClickListener : DiffUtil.ItemCallback<HintContent>() {
        override fun areItemsTheSame(oldItem: HintContent, newItem: HintContent) = true
        override fun areContentsTheSame(oldItem: HintContent, newItem: HintContent) = oldItem.text == newItem.text
    }
}
