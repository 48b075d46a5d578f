package com.cyvator.cp.main.user

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment

/** The side panel's window: full height at the start edge, drawn under the status bar, no frame. */
class SystemBarController(private val fragment: DialogFragment) {
    fun setup() {
        val window = fragment.dialog?.window ?: return
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setGravity(Gravity.START or Gravity.TOP)
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
        window.statusBarColor = Color.TRANSPARENT
    }
}

fun DialogFragment.systemBarController() = SystemBarController(this)
