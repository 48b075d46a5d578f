/*
 * Shows a confirm/cancel dialog with a circular image loaded from a URL and an optional message,
 * using a fixed layout. Construction inflates that layout and binds the views, and the setters
 * then update both the stored values and the views. A button click calls onConfirm or onCancel and
 * then dismiss, which reports onDismiss(null) to the listener before closing.
 */
package dialog

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import font.IdRes
import font.LayoutRes2
import font.StyleRes
import image.ImageLoader

open class ImageDialog(context: Context) : Dialog(context, StyleRes.CommonDialogStyle),
    View.OnClickListener {
    private var confirmView: TextView? = null
    private var cancelView: TextView? = null
    private var imageView: ImageView? = null
    private var messageView: TextView? = null

    private var listener: ImageDialogListener? = null
    private var imageUrl: String? = null
    private var messageText: String? = null
    private var confirmText: String? = null
    private var cancelText: String? = null
    private var interceptBack = false

    init {
        initLayout()
    }

    private fun initLayout() {
        setContentView(LayoutRes2.dialog_image)
        bindViews()
    }

    private fun bindViews() {
        confirmView = findViewById<View>(IdRes.tv_confirm) as TextView
        cancelView = findViewById<View>(IdRes.tv_cancel) as TextView
        imageView = findViewById<View>(IdRes.iv_image) as ImageView
        messageView = findViewById<View>(IdRes.tv_message) as TextView

        confirmView?.setOnClickListener(this)
        cancelView?.setOnClickListener(this)


        setCancelable(false)
        setCanceledOnTouchOutside(false)

        // All four values are still null here, so the loader gets a null URL, the message is
        // hidden and both buttons keep the layout's own text.
        setImage(imageUrl)
        setMessage(messageText)
        setConfirmText(confirmText)
        setCancelText(cancelText)
    }

    fun setListener(listener: ImageDialogListener?) {
        this.listener = listener
    }

    fun setCancelText(text: String?) {
        // Null or empty text is ignored, so a label cannot be cleared through this setter.
        if (!TextUtils.isEmpty(text)) {
            cancelText = text
            cancelView?.let { it.text = text }
        }
    }

    override fun dismiss() {
        // This runs on every dismissal, including after each button click, so onConfirm is
        // followed by onDismiss(null).
        if (listener != null) {
            listener!!.onDismiss(null)
        }
        super.dismiss()
    }

    fun setMessage(text: String?) {
        if (messageView == null) {
            return
        }
        messageText = text
        messageView?.text = text
        messageView?.visibility = if (TextUtils.isEmpty(text)) View.GONE else View.VISIBLE
    }

    fun setConfirmText(text: String?) {
        if (!TextUtils.isEmpty(text)) {
            confirmText = text
            confirmView?.let { it.text = text }
        }
    }

    fun setImage(url: String?) {
        // Without a bound view there is nothing to load into, and the URL is not stored either.
        if (imageView == null) {
            return
        }
        imageUrl = url
        ImageLoader.loadCircle(imageView!!, url)
    }

    override fun onBackPressed() {
        // Unless interceptBack is true, back goes to the framework, which does not close this
        // dialog because it is not cancelable.
        if (!interceptBack) {
            super.onBackPressed()
            return
        }
        if (listener != null) {
            listener!!.onBack()
        }
    }

    override fun onClick(v: View) {
        if (v.id == IdRes.tv_confirm) {
            if (listener != null) {
                listener!!.onConfirm()
            }
            dismiss()
        } else if (v.id == IdRes.tv_cancel) {
            if (listener != null) {
                listener!!.onCancel()
            }
            dismiss()
        }
    }

    abstract class ImageDialogListener {
        fun onBack() {}
        abstract fun onDismiss(value: Any?)
        abstract fun onConfirm()
        abstract fun onCancel()
    }
}
