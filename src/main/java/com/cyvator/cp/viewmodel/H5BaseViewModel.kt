/*
 * Supplies an H5 token for a user and prefers a cached copy in PreferenceStore over a network
 * fetch through LivingRepository. getH5TokenNew launches a coroutine in viewModelScope that first
 * calls readCachedToken. If that yields nothing usable, it requests a new token, caches it, and
 * sets the outcome on tokenData, which observers read through tokenLiveData.
 */
package com.cyvator.cp.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.gartano.cp.common.util.PreferenceStore
import com.gartano.cp.webservice.repository.LivingRepository
import com.gartano.cp.webservice.viewmodel.ObservableViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class H5BaseViewModel(private val app: Application) : ObservableViewModel(app) {
    private val tokenData = MutableLiveData<String>()
    val tokenLiveData : MutableLiveData<String> = tokenData
    var isFetching = false
    var userId = ""
    var sessionKey = ""

    companion object {
        private const val KEY_H5TOKEN = "key_h5token"
        private const val KEY_H5TOKEN_EXPIRE = "key_h5token_expire"
    }

    private val _tokenState = MutableStateFlow<String?>(null)

    val tokenStateFlow = _tokenState

    // Keeps the token itself out of the logs
    private fun maskToken(token: String?): String =
        if (token.isNullOrEmpty()) "<empty>" else "***"

    // Returns the cached token while it stays valid for more than five more minutes
    private fun readCachedToken(): String? {
        val expire = PreferenceStore.getInt(KEY_H5TOKEN_EXPIRE, 0)
        mLogger.log("get data from native expire:" + expire)
        // The expiry is stored as epoch seconds, and multiplying by 1000L widens it to Long
        // milliseconds so the Int cannot overflow. For example, an expiry 1000 s ahead gives
        // 1,000,000 ms, which exceeds 300,000, so the token is used. A missing expiry reads as 0,
        // which gives a negative difference and therefore null.
        return if (expire * 1000L - System.currentTimeMillis() > 5 * 60 * 1000L) {
            PreferenceStore.getString(KEY_H5TOKEN).also {
                mLogger.log("get data from native h5token:" + maskToken(it))
            }
        } else {
            null
        }
    }

    fun getH5TokenNew(uid: String) {
        mLogger.log()
        viewModelScope.launch {
            var token = readCachedToken()
            if (!token.isNullOrEmpty()) {
                mLogger.log("set _tokenState native h5token:" + maskToken(token))
                tokenData.value = token
                // A usable cached token ends the coroutine here, so no network request is made.
                return@launch
            }
            var result = LivingRepository.getH5Token(uid)
            if (result.isSuccess) {
                token = result.data?.h5token
                val expire = result.data?.expire ?: 0
                mLogger.log("get data from net h5token:" + maskToken(token) + ",expire:" + expire)
                // The token is cached only when it is non-empty and has a positive expiry, so a
                // failed or partial response leaves the existing cache untouched.
                if (!token.isNullOrEmpty() && expire > 0) {
                    PreferenceStore.putString(KEY_H5TOKEN, token)
                    PreferenceStore.putInt(KEY_H5TOKEN_EXPIRE, expire)
                }
            } else {
                mLogger.log("getH5Token errno:" + result.errno + ", msg:" + result.errmsg)
            }
            mLogger.log("set _tokenState net h5token:" + maskToken(token))
            // This runs on success and failure alike. After a failed request, observers receive
            // whatever readCachedToken returned, which is null or an empty string.
            tokenData.value = token
        }
    }
}
