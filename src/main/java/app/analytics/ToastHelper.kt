/*
 * Shows a centred toast with a custom inflated layout, logging every request and ignoring empty
 * messages. The work is handed to GiftChatConverter.runOnUiThread. Before the new toast is built,
 * any toast still held in currentToast is cancelled, so a new message replaces the previous one
 * instead of queueing behind it. show and showShortToast both use the short duration.
 */
package app.analytics

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.gartano.cp.common.util.GiftChatConverter
import com.gartano.cp.common.util.Logger2
import res.ToastLayout
import res.ToastView

object ToastHelper {
    private var currentToast: Toast? = null

    fun showShortToast(context: Context, msg: String) {
        showToast(context, msg, true)
    }

    fun show(context: Context, msg: String) {
        showToast(context, msg, true)
    }

    fun showLongToast(context: Context, msg: String) {
        showToast(context, msg, false)
    }

    fun showToast(context: Context, msg: String, isShort: Boolean = true) {
        Logger2.log("CpToast", "msg:" + msg + ",isShort:" + isShort)
        if (TextUtils.isEmpty(msg)) return

        GiftChatConverter.runOnUiThread { showToastView(context, msg, isShort) }
    }

    private fun showToastView(context: Context, msg: String, isShort: Boolean) {
        val toast = currentToast
        if (toast != null) {
            toast.cancel()
            currentToast = null
        }
        // A new Toast is built every time; the cancelled one is not reused.
        this.currentToast = Toast(context)
        val view = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(ToastLayout.toast, null)
        // The inflated layout must hold a TextView with the id ToastView.message, or this cast
        // throws.
        val textView = view.findViewById<View?>(ToastView.message) as TextView
        textView.setText(msg)
        val nnToast = this.currentToast
        if (nnToast != null) {
            nnToast.setView(view)
            nnToast.getView()
            nnToast.setGravity(Gravity.CENTER, 0, 0)
            nnToast.setDuration(if (isShort) Toast.LENGTH_SHORT else Toast.LENGTH_LONG)
            nnToast.show()
        }
    }
}
