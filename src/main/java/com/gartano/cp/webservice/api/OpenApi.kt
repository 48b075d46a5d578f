/*
 * Declares one Retrofit endpoint that posts a signed request with an app id, timestamp, nonce and
 * list of uids, and gets back a map of open ids.
 */
package com.gartano.cp.webservice.api

import androidx.annotation.Keep
import com.gartano.cp.webservice.bean.JSONBean
import com.gartano.cp.webservice.bean.ResponseResult
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface OpenApi {

    @Headers("content-type: application/json")
    @POST("/api/user/openid")
    suspend fun fetchUserOpenId(@Body param: UserOpenIdParam): ResponseResult<UserOpenIdResult>

    @Keep
    data class UserOpenIdParam(
        val appId: String,
        val timestamp: Long,
        val nonceStr: String?,
        val signature: String?,
        val uidList: List<String>
    )

    /**
     * openIdMap must match the response's JSON key.
     */
    @Keep
    data class UserOpenIdResult(
        val openIdMap: Map<String, String>
    ) : JSONBean
}
