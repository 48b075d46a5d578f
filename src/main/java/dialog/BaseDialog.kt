/*
 * Shows a confirm/cancel dialog with an optional title and message. A subclass can swap the
 * layout. Construction inflates the layout and binds four text views, and the setters then update
 * both the stored strings and those views. A button click calls the matching listener method and
 * then dismiss, which reports Trigger(null) to the listener before closing.
 */
package dialog

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.gartano.cp.common.util.AppContext
import font.IdRes
import font.LayoutRes2
import font.StyleRes

open class BaseDialog(context: Context) : Dialog(context, StyleRes.CommonDialogStyle),
    View.OnClickListener {
    private var confirmView: TextView? = null
    private var cancelView: TextView? = null
    private var titleView: TextView? = null
    private var messageView: TextView? = null

    private var listener: BaseDialogListener? = null
    private var title: String? = null
    private var message: String? = null
    private var confirmText: String? = null
    private var cancelText: String? = null
    private var interceptBack = false

    /**
     * getLayoutId and bindViews run from the base constructor, so a subclass override of either
     * runs before that subclass's own property initializers.
     */
    init {
        initLayout()
    }

    private fun initLayout() {
        setContentView(getLayoutId())
        bindViews()
    }

    fun setListener(listener: BaseDialogListener?) {
        this.listener = listener
    }

    protected open fun getLayoutId(): Int {
        return LayoutRes2.dialog_base
    }

    protected open fun bindViews() {
        // These non-null casts throw if the layout lacks any of the four ids, so any replacement
        // layout must contain all of them.
        confirmView = findViewById<View>(IdRes.tv_confirm) as TextView
        cancelView = findViewById<View>(IdRes.tv_cancel) as TextView
        titleView = findViewById<View>(IdRes.tv_title) as TextView
        messageView = findViewById<View>(IdRes.tv_message) as TextView

        confirmView?.setOnClickListener(this)
        cancelView?.setOnClickListener(this)

        setCancelable(false)
        setCanceledOnTouchOutside(false)

        // During construction all four strings are still null, so the title and message views are
        // hidden and both buttons keep the layout's own text.
        setTitleText(title)
        setMessage(message)
        setConfirmText(confirmText)
        setCancelText(cancelText)
    }

    fun setCancelText(text: String?) {
        // Null or empty text is ignored, so the previous label stays and cannot be cleared through
        // this setter.
        if (!TextUtils.isEmpty(text)) {
            cancelText = text
            cancelView?.let { it.text = text }
        }
    }

    fun setMessage(text: String?) {
        if (messageView == null) {
            return
        }
        message = text
        messageView?.text = text
        messageView?.visibility = if (TextUtils.isEmpty(text)) View.GONE else View.VISIBLE
    }

    fun setMessageColor(color: Int) {
        messageView?.setTextColor(ContextCompat.getColor(AppContext.getContext(), color))
    }

    fun setConfirmText(text: String?) {
        if (!TextUtils.isEmpty(text)) {
            confirmText = text
            confirmView?.let { it.text = text }
        }
    }

    fun setTitleText(text: String?) {
        if (titleView == null) {
            return
        }
        title = text
        titleView?.text = text
        titleView?.visibility = if (TextUtils.isEmpty(text)) View.GONE else View.VISIBLE
    }

    override fun dismiss() {
        // This runs on every dismissal, whether from a button or a direct call, so a confirm click
        // yields onCLickOk and then Trigger(null).
        if (listener != null) {
            listener!!.Trigger(null)
        }
        super.dismiss()
    }

    override fun onBackPressed() {
        // With interceptBack false the framework handles back, and it does not close this dialog
        // because setCancelable(false) was called in bindViews. Otherwise back goes only to the
        // listener.
        if (!interceptBack) {
            super.onBackPressed()
            return
        }
        if (listener != null) {
            listener!!.onBackPressed()
        }
    }

    override fun onClick(v: View) {
        if (v.id == IdRes.tv_confirm) {
            if (listener != null) {
                listener!!.onCLickOk()
            }
            dismiss()
        } else if (v.id == IdRes.tv_cancel) {
            if (listener != null) {
                listener!!.onClickCancel()
            }
            dismiss()
        }
    }


    abstract class BaseDialogListener {
        fun onBackPressed() {}
        abstract fun Trigger(value: Any?)
        abstract fun onCLickOk()
        abstract fun onClickCancel()
    }
}
