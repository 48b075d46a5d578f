/*
 * Shows up to three tappable text rows plus a cancel row. setButtonTexts fills the first row and
 * shows or hides the second and third rows together with their dividers. Tapping a row passes that
 * row's current text to the listener and closes the dialog. Unlike the other dialogs, this one
 * closes on an outside touch.
 */
package dialog

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import font.IdRes
import font.LayoutRes2
import font.StyleRes

class MessageDialog(private val context: Context) : Dialog(context, StyleRes.MessageDialogStyle),
    View.OnClickListener {

    private var primaryText: TextView? = null
    private var secondaryText: TextView? = null
    private var tertiaryText: TextView? = null
    private var secondaryDivider: View? = null
    private var tertiaryDivider: View? = null
    private var cancelText: TextView? = null

    private var listener: MessageDialogListener? = null

    init {
        initLayout()
    }

    private fun initEvents() {
        setCanceledOnTouchOutside(true)
        // For an id missing from the layout, findViewById gives null, and every later use goes
        // through ?., so such a row is simply skipped.
        primaryText = findViewById(IdRes.tv_primary)
        secondaryText = findViewById(IdRes.tv_secondary)
        tertiaryText = findViewById(IdRes.tv_tertiary)
        secondaryDivider = findViewById(IdRes.divider_secondary)
        tertiaryDivider = findViewById(IdRes.divider_tertiary)
        cancelText = findViewById(IdRes.tv_cancel)

        primaryText?.let { it.setOnClickListener(this) }
        secondaryText?.let { it.setOnClickListener(this) }
        tertiaryText?.let { it.setOnClickListener(this) }
        cancelText?.let { it.setOnClickListener(this) }
    }

    private fun initLayout() {
        setContentView(LayoutRes2.dialog_message)
        initEvents()
    }

    fun setListener(listener: MessageDialogListener?) {
        this.listener = listener
    }

    fun setMessage(message: String?) {
        // Puts the message in the first row and hides the other two rows, because both extra texts
        // are null.
        setButtonTexts(message, null, null)
    }

    override fun dismiss() {
        super.dismiss()
    }

    fun setButtonTexts(primary: String?, secondary: String?, tertiary: String?) {
        primaryText?.let { it.text = primary }

        // Null and empty are treated the same: setButtonTexts("Camera", "", "Album") hides the
        // second row and its divider but shows the third row.
        if (!TextUtils.isEmpty(secondary)) {
            secondaryText?.visibility = View.VISIBLE
            secondaryDivider?.visibility = View.VISIBLE

            secondaryText?.let { it.text = secondary }
        } else {
            secondaryText?.visibility = View.GONE
            secondaryDivider?.visibility = View.GONE
        }

        if (!TextUtils.isEmpty(tertiary)) {
            tertiaryText?.visibility = View.VISIBLE
            tertiaryDivider?.visibility = View.VISIBLE
            tertiaryText?.let { it.text = tertiary }
        } else {
            tertiaryText?.visibility = View.GONE
            tertiaryDivider?.visibility = View.GONE
        }
    }

    override fun onBackPressed() {
        // The default handling closes this cancelable dialog first, and onBack is called
        // afterwards.
        super.onBackPressed()
        if (listener != null)
            listener?.onBack()
    }

    override fun show() {
        // Any exception thrown while showing is swallowed, so a failed show leaves the dialog
        // hidden and reports no error.
        try {
            super.show()
        } catch (e: Exception) {

        }
    }

    override fun onClick(view: View) {
        when {
            view.id == IdRes.tv_primary -> {
                listener?.onPrimary(primaryText?.text?.toString())
                dismiss()
            }

            view.id == IdRes.tv_secondary -> {
                listener?.onSecondary(secondaryText?.text?.toString())
                dismiss()
            }

            view.id == IdRes.tv_tertiary -> {
                listener?.onTertiary(tertiaryText?.text?.toString())
                dismiss()
            }

            view.id == IdRes.tv_cancel -> {
                // Unlike the row taps, cancel closes the dialog first and notifies the listener
                // afterwards. Closing by an outside touch reaches none of the listener's methods,
                // because dismiss adds nothing of its own.
                dismiss()

                listener?.onCancel()
            }
        }
    }


    abstract class MessageDialogListener {
        abstract fun onPrimary(str: String?)
        open fun onSecondary(str: String?) {}
        open fun onTertiary(str: String?) {}
        open fun onCancel() {}
        open fun onBack() {}
    }
}
