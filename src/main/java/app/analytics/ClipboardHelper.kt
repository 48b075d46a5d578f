/*
 * Puts text on the system clipboard as a labelled plain-text clip, then shows a short toast
 * through ToastHelper with the given or default message.
 */
package app.analytics

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

object ClipboardHelper {
    fun copyText(context: Context, label: String, text: String, toast: String = "复制成功") {
        val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cm.setPrimaryClip(ClipData.newPlainText(label, text))
        ToastHelper.showShortToast(context, toast)
    }
}
