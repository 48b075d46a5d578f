/*
 * Declares the Retrofit endpoints for a user's item backpack: listing items, fetching one item's
 * description, using an item, and counting the user's expiring items. Each suspend call posts its
 * nested parameter class as a JSON body. The server reply is returned wrapped in ResponseResult,
 * typed to the expected payload.
 */
package com.gartano.cp.webservice.api

import com.gartano.cp.webservice.bean.BackPackItemDesc
import com.gartano.cp.webservice.bean.BackpackList
import com.gartano.cp.webservice.bean.ItemExpireNum
import com.gartano.cp.webservice.bean.JSONBean
import com.gartano.cp.webservice.bean.ResponseResult
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import app.log.UserManager

interface ItemApi {

    @Headers("content-type: application/json")
    @POST("/api/item/getList")
    suspend fun getItemList(
        @Body param: ItemGetlistParam
    ): ResponseResult<BackpackList>

    @Headers("content-type: application/json")
    @POST("/api/item/getDesc")
    suspend fun getItemDesc(
        @Body param: ItemGetDesc
    ): ResponseResult<BackPackItemDesc>

    /**
     * The reply is typed as ResponseResult<Unit>, so callers get only the wrapper's outcome, with
     * no payload.
     */
    @Headers("content-type: application/json")
    @POST("/api/item/use")
    suspend fun useItem(
        @Body param: ItemUseParam
    ): ResponseResult<Unit>

    @Headers("content-type: application/json")
    @POST("/api/item/getUserItemExpireNum")
    suspend fun getUserItemExpireNum(
        @Body param: UserItemExpireNumParam
    ): ResponseResult<ItemExpireNum>

    /**
     * platform and useFrom default to the same values as in ItemGetlistParam.
     */
    data class ItemUseParam(
        val platform: Int? = 1,
        val publicRoomId: String?,
        val ownerId: String?,
        val itemId: String,
        val num: Int,
        val authorArray: List<AuthorParam>,
        val dcsn: String,
        val useFrom: String? = "live_kanbo",
        // Defaults to the currently signed-in user's id
        val uid: String? = UserManager.uid,
        val receiverIds: String?,
        val userId: String?
    ) : JSONBean {
        // Gives each author's uid, with an optional feedid.
        data class AuthorParam(
            val uid: String,
            val feedid: String?
        ) : JSONBean
    }

    data class ItemGetlistParam(
        val uid: String? = "",
        val platform: Int? = 1,
        val useFrom: String? = "live_kanbo"
    ) : JSONBean

    data class ItemGetDesc(
        val itemId: Int
    ) : JSONBean

    data class UserItemExpireNumParam(
        val uid: String? = ""
    ) : JSONBean

}
