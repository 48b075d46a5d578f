package com.cyvator.cp.viewmodel

import android.app.Application
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.gartano.cp.webservice.bean.ResponseResult
import com.gartano.cp.webservice.bean.UserInfo
import com.gartano.cp.webservice.repository.activeApiCall
import com.gartano.cp.webservice.repository.requestCodeApiCall
import com.gartano.cp.webservice.viewmodel.ObservableViewModel
import kotlinx.coroutines.launch

/**
 * 短信登录: requests the SMS code (optionally after the slide captcha) and activates the account
 * with the code. Results go to the caller's observers, bound to its lifecycle, so a page that is
 * gone gets no callback.
 */
class LoginViewModel(app: Application) : ObservableViewModel(app) {

    private val toast = MutableLiveData<String>()

    fun toastMessage(): LiveData<String> = toast

    /**
     * 获取验证码. type is the code's purpose ("login").
     */
    fun sendSmsCode(
        mobile: String,
        type: String,
        owner: LifecycleOwner,
        success: Observer<Any?>,
        failed: Observer<ResponseResult<Any?>>,
    ) {
        requestCode(mobile, type, "", "", owner, success, failed)
    }

    /**
     * 获取验证码 after the captcha: sid is the captcha's rid, method its type ("slide").
     */
    fun sendSmsCodeWithCaptcha(
        mobile: String,
        type: String,
        sid: String?,
        method: String,
        owner: LifecycleOwner,
        success: Observer<Any?>,
        failed: Observer<ResponseResult<Any?>>,
    ) {
        requestCode(mobile, type, sid ?: "", method, owner, success, failed)
    }

    private fun requestCode(
        mobile: String,
        type: String,
        captcha: String,
        captchaType: String,
        owner: LifecycleOwner,
        success: Observer<Any?>,
        failed: Observer<ResponseResult<Any?>>,
    ) {
        val successData = MutableLiveData<Any?>()
        val failureData = MutableLiveData<ResponseResult<Any?>>()
        observableMap[success.hashCode()] = successData to failureData
        successData.observe(owner, success)
        failureData.observe(owner, failed)
        viewModelScope.launch {
            val result = requestCodeApiCall(mobile, type, captcha, captchaType)
            if (result.isSuccess) {
                successData.value = result.data
            } else {
                failureData.value = ResponseResult(result.errno, result.errmsg, result.time, result.data)
            }
        }
    }

    /**
     * 验证码登录: source is the login type ("mobile"). A success may carry no user; the caller
     * decides what that means.
     */
    fun activate(
        mobile: String,
        code: String,
        source: String,
        owner: LifecycleOwner,
        success: Observer<UserInfo?>,
        failure: Observer<ResponseResult<UserInfo>>,
    ) {
        val successData = MutableLiveData<UserInfo?>()
        val failureData = MutableLiveData<ResponseResult<UserInfo>>()
        observableMap[success.hashCode()] = successData to failureData
        successData.observe(owner, success)
        failureData.observe(owner, failure)
        viewModelScope.launch {
            val result = activeApiCall(mobile, source, code)
            if (result.isSuccess) {
                successData.value = result.data
            } else {
                @Suppress("UNCHECKED_CAST")
                failureData.value = result as ResponseResult<UserInfo>
            }
        }
    }
}
