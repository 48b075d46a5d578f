package base

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment

/**
 * A dialog fragment that draws its own content: dialogHelper().setup() makes the dialog's window
 * transparent and full width, so only the content shows.
 */
open class BaseDialogFragment : DialogFragment() {

    fun dialogHelper() = DialogHelper(this)

    class DialogHelper(private val fragment: DialogFragment) {
        /** Call once the dialog exists (from onCreateView on). */
        fun setup() {
            fragment.dialog?.window?.apply {
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }
    }
}
