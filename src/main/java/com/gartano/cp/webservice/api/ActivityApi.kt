package com.gartano.cp.webservice.api

import com.gartano.cp.webservice.bean.NoviceDialogEntity
import com.gartano.cp.webservice.bean.ResponseResult
import com.gartano.cp.webservice.bean.activity.ActivityEndEntity
import com.gartano.cp.webservice.bean.activity.giftwall.GiftWallDetailEntity
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Activity service (ActivityApiModule's base URL): room activity end, the novice dialog and the
 * gift wall detail.
 */
interface ActivityApi {

    @FormUrlEncoded
    @POST("/activity/room/end")
    suspend fun activityEnd(@Field("roomid") roomId: String): ResponseResult<ActivityEndEntity>

    @FormUrlEncoded
    @POST("/activity/novice/dialog")
    suspend fun checkNoviceDialog(@Field("uid") uid: String): ResponseResult<NoviceDialogEntity>

    @FormUrlEncoded
    @POST("/activity/giftwall/detail")
    suspend fun getGiftWallDetail(
        @Field("uid") uid: String,
        @Field("wall_id") wallId: String,
        @Field("lighted") lighted: String?
    ): ResponseResult<GiftWallDetailEntity>
}
