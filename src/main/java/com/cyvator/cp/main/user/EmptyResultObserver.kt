/*
 * A singleton observer whose onChanged does nothing, so any ResponseResult it receives is dropped.
 */
package com.cyvator.cp.main.user

import androidx.lifecycle.Observer

import com.gartano.cp.webservice.bean.ResponseResult

internal object EmptyResultObserver : Observer<ResponseResult<Unit>> {
    override fun onChanged(it: ResponseResult<Unit>) {
    }
}
