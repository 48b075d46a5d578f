/*
 * Each time the observed result changes, shows a short toast with a reset-failed prefix followed
 * by the result's errmsg.
 */
package com.cyvator.cp.peldanex

import androidx.lifecycle.Observer
import com.gartano.cp.webservice.bean.ResponseResult
import app.analytics.ToastHelper

class ResetFailureObserver(private val fragment: PeldaNexFragment) : Observer<ResponseResult<Unit>> {
    override fun onChanged(t: ResponseResult<Unit>) {
        // requireContext throws if the fragment is not attached when the value arrives.
        ToastHelper.showShortToast(fragment.requireContext(), "重置失败,${t.errmsg}")
    }
}
