/*
 * Observer that shows a short reset-succeeded toast, using the fragment's context, each time a
 * Unit value is delivered.
 */
package com.cyvator.cp.peldanex

import androidx.lifecycle.Observer
import app.analytics.ToastHelper

class ResetSuccessObserver(private val fragment: PeldaNexFragment) : Observer<Unit> {
    override fun onChanged(value: Unit) {
        ToastHelper.showShortToast(fragment.requireContext(), "重置成功!")
    }
}
