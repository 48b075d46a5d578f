/*
 * Pairs a LiveData carrying the success payload with one carrying the whole failed response.
 */
package com.gartano.cp.webservice.viewmodel

import androidx.lifecycle.MutableLiveData
import com.gartano.cp.webservice.bean.ResponseResult

data class SimpleObservable<SD : Any> (val success : MutableLiveData<SD>,
                                       val failure : MutableLiveData<ResponseResult<SD>>)
