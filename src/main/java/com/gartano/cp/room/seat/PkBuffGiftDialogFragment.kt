/*
 * Shows a Compose dialog with a name and an icon URL passed in when it is created. The factory
 * puts both strings into the fragment arguments, and onCreateView reads them back inside the
 * Compose content, logs them, and hands them to PkBuffGiftDialog along with a callback that closes
 * the fragment.
 */
package com.gartano.cp.room.seat

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.DialogFragment
import app.log.AppLogger
import theme.AppScaffold

class PkBuffGiftDialogFragment : DialogFragment() {

    companion object Factory {
        /**
         * Values go into arguments rather than fields because Android restores a fragment's
         * arguments when it recreates the fragment.
         */
        fun newInstance(name: String, icon: String, schema: String): PkBuffGiftDialogFragment {
            return PkBuffGiftDialogFragment().apply {
                arguments = Bundle().apply {
                    putString("key_name", name)
                    putString("key_icon", icon)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Makes the window background transparent so only the composable's own drawing shows; this
        // is skipped if the dialog is still null.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return ComposeView(requireContext()).apply {
            setContent {
                AppScaffold {
                    val name = arguments?.getString("key_name")
                    val icon = arguments?.getString("key_icon")
                    AppLogger.logger.log(
                        tag = "PkBuffGiftFragment", message = """
                        PkBuffGiftFragment  name:$name , icon:$icon
                    """.trimIndent()
                    )
                    // A missing argument becomes an empty string, and remember keyed on the
                    // fragment keeps the same dismiss lambda across recompositions.
                    PkBuffGiftDialog(
                        url = icon ?: "",
                        name = name ?: "",
                        onDismiss = remember(this@PkBuffGiftDialogFragment) { { dismissAllowingStateLoss() } }
                    )
                }
            }
        }
    }
}
