/*
 * Declares the activity service's endpoints for Retrofit. Each suspend method becomes one
 * form-encoded POST built from its @Field arguments, and each reply is decoded into a
 * ResponseResult wrapped around the named entity. The methods share no state and need no call
 * order. Every path starts with "/", so it resolves from the host root of the base URL the service
 * is built with, and any path part of that URL is dropped.
 */
package com.gartano.cp.webservice.api

import com.gartano.cp.webservice.bean.NoviceDialogEntity
import com.gartano.cp.webservice.bean.ResponseResult
import com.gartano.cp.webservice.bean.activity.ActivityEndEntity
import com.gartano.cp.webservice.bean.activity.giftwall.CollectorListEntity
import com.gartano.cp.webservice.bean.activity.giftwall.GiftDetailEntity
import com.gartano.cp.webservice.bean.activity.giftwall.GiftWallDetailEntity
import com.gartano.cp.webservice.bean.activity.giftwall.LevelListEntity
import com.gartano.cp.webservice.bean.activity.giftwall.SeriesListEntity
import com.gartano.cp.webservice.bean.activity.giftwall.WallListEntity
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Activity service (ActivityApiModule's base URL): room activity end, the novice dialog and the
 * gift wall (a user's series, level and series counts, a series' collectors and detail, a gift's
 * detail card).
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

    /**
     * Paging is left to the caller: offset and size are sent as given with no defaults, for
     * example offset 0 and size 20 for the first batch.
     */
    @FormUrlEncoded
    @POST("/activity/giftwall/list")
    suspend fun getGiftWallList(
        @Field("uid") uid: String,
        @Field("offset") offset: Int,
        @Field("size") size: Int
    ): ResponseResult<WallListEntity>

    @FormUrlEncoded
    @POST("/activity/giftwall/level")
    suspend fun getGiftWallLevel(@Field("uid") uid: String): ResponseResult<LevelListEntity>

    @FormUrlEncoded
    @POST("/activity/giftwall/series")
    suspend fun getGiftWallSeries(@Field("uid") uid: String): ResponseResult<SeriesListEntity>

    /**
     * Sends the same uid and wall_id pair that getGiftWallDetail takes, without the lighted
     * filter.
     */
    @FormUrlEncoded
    @POST("/activity/giftwall/collectors")
    suspend fun getGiftWallCollectors(
        @Field("uid") uid: String,
        @Field("wall_id") wallId: String
    ): ResponseResult<CollectorListEntity>

    /**
     * The same uid and wall_id as getGiftWallCollectors, plus gift_id to pick one gift within that
     * wall.
     */
    @FormUrlEncoded
    @POST("/activity/giftwall/gift")
    suspend fun getGiftWallGiftDetail(
        @Field("uid") uid: String,
        @Field("wall_id") wallId: String,
        @Field("gift_id") giftId: String
    ): ResponseResult<GiftDetailEntity>
}
