/*
 * Declares the main backend's endpoints as a Retrofit interface. Each suspend method becomes one
 * POST: form-encoded from its @Field arguments, or a JSON body from one of the nested *Param
 * classes. Each reply is decoded into ResponseResult wrapped around the named entity. The methods
 * are grouped by area (relation, room and seat links, feed and moments, account), share no state
 * and need no call order among themselves. Several paths are bound by more than one method; those
 * differ only in their name or in the extra fields they send.
 */
package com.gartano.cp.webservice.api

import androidx.annotation.Keep
import com.gartano.cp.room.comperemanager.CompereUsersEntityList
import com.gartano.cp.room.PunishUsersEntityList
import com.gartano.cp.room.seatmanager.ApplyUsersEntityList
import com.gartano.cp.room.seatmanager.LinkUserEntityList
import com.gartano.cp.webservice.bean.AddsCarouselList
import com.gartano.cp.webservice.bean.AudienceListEntity
import com.gartano.cp.webservice.bean.Background
import com.gartano.cp.webservice.bean.CertifyEntity
import com.gartano.cp.webservice.bean.ChangePlayPanelEntity
import com.gartano.cp.webservice.bean.CertifyResultEntity
import com.gartano.cp.webservice.bean.CreateAllowEntity
import com.gartano.cp.webservice.bean.EventPushResultBean
import com.gartano.cp.webservice.bean.ExpressionEntity
import com.gartano.cp.webservice.bean.FocusListBean
import com.gartano.cp.webservice.bean.FollowingDurationBean
import com.gartano.cp.webservice.bean.FollowedResult
import com.gartano.cp.webservice.bean.GameListEntity
import com.gartano.cp.webservice.bean.H5TokenBean
import com.gartano.cp.webservice.bean.JSONBean
import com.gartano.cp.webservice.bean.MateEntity
import com.gartano.cp.webservice.bean.PrepareRoomBean
import com.gartano.cp.webservice.bean.RelationShipListBean
import com.gartano.cp.webservice.bean.RelationshipCardListEntity
import com.gartano.cp.webservice.bean.ResponseResult
import com.gartano.cp.webservice.bean.RoomInfo
import com.gartano.cp.webservice.bean.RoomInfoEntity
import com.gartano.cp.webservice.bean.RoomListEntity
import com.gartano.cp.webservice.bean.SearchResultBean
import com.gartano.cp.webservice.bean.TimEntity
import com.gartano.cp.webservice.bean.UpgradeInfo
import com.gartano.cp.webservice.bean.UserCentersEntity
import com.gartano.cp.webservice.bean.UserInfo
import com.gartano.cp.webservice.bean.UserLevelEntity
import com.gartano.cp.webservice.bean.UserProfileEntity
import com.gartano.cp.webservice.bean.UserRelationShip
import com.gartano.cp.webservice.bean.VoiceSignEntity
import com.gartano.cp.webservice.bean.dynamic.PublishDynamicParam
import com.gartano.cp.webservice.bean.dynamic.TopicEntity
import com.gartano.cp.webservice.bean.dynamic.TopicListEntity
import com.gartano.cp.webservice.bean.feed.Feed
import com.gartano.cp.webservice.bean.feed.FeedCategoryListEntity
import com.gartano.cp.webservice.bean.feed.FeedList
import com.gartano.cp.webservice.bean.feed.MomentFeed
import com.gartano.cp.webservice.bean.feed.MomentFeedList
import com.gartano.cp.webservice.bean.feed.NewSchemaEntity
import com.gartano.cp.webservice.bean.guard.GuardUserList
import com.gartano.cp.webservice.bean.message.AutoInviteListMsgEntity
import com.gartano.cp.webservice.bean.message.Content
import com.gartano.cp.webservice.bean.moment.MomentCommentList
import com.gartano.cp.webservice.bean.moment.MomentCommentNum
import com.gartano.cp.webservice.bean.moment.MomentLikeNum
import com.gartano.cp.webservice.bean.room.ApplyResultEntity
import com.gartano.cp.webservice.bean.room.RoomChatHistoryEntity
import com.gartano.cp.webservice.bean.room.RoomCollectEntity
import com.gartano.cp.webservice.bean.room.RoomCollectNumBean
import com.gartano.cp.webservice.bean.room.pk.PkBlitzVoteEntity
import com.gartano.cp.webservice.bean.rtc.RtcRoomTokenEntity
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * The main backend service (LivingApiModule's base URL). Scalar arguments go as form fields,
 * the *Param classes below as JSON bodies; every reply is the {errno, errmsg, time, data} envelope.
 * Single-letter names (c0, c1, s, F0, N) are the names the callers use.
 */
interface LivingApi {

    // ---- relation: follow, block, report, relation cards ----

    @FormUrlEncoded
    @POST("/api/relation/follow/add")
    suspend fun addFollow(@Field("uid") uid: String): ResponseResult<Unit>

    /**
     * Undoes addFollow for the same uid. Both send only the uid field, with no room context.
     */
    @FormUrlEncoded
    @POST("/api/relation/follow/cancel")
    suspend fun cancelFollow(@Field("uid") uid: String): ResponseResult<Unit>

    /** Follow from inside a room. */
    @FormUrlEncoded
    @POST("/api/relation/follow/add")
    suspend fun follow(@Field("uid") otherUid: String, @Field("roomid") roomId: String): ResponseResult<Unit>

    /**
     * Sends the room and its anchor_id together in one form. By contrast, roomCollect sends only
     * roomid, and follow sends uid and roomid.
     */
    @FormUrlEncoded
    @POST("/api/relation/follow/collectAndFollow")
    suspend fun collectAndFollow(@Field("roomid") roomId: String, @Field("anchor_id") anchorId: String): ResponseResult<Unit>

    /**
     * A JSON body, so the content-type header is set explicitly. FollowParam carries a list in
     * fids, so one request can ask about several users at once.
     */
    @Headers("content-type: application/json")
    @POST("/api/relation/follow/check")
    suspend fun checkFollowed(@Body param: FollowParam): ResponseResult<FollowedResult>

    /**
     * Paged by the offset and size inside GetFocusListParam. Its type defaults to 1, so a caller
     * that leaves it out asks for the followed users rather than the friends.
     */
    @Headers("content-type: application/json")
    @POST("/api/relation/follow/list")
    suspend fun getFocusList(@Body param: GetFocusListParam): ResponseResult<FocusListBean>

    /**
     * Takes the same body class as getFocusList, so userId, offset, size and type all go with the
     * fans request too, with type 1 unless the caller sets another value.
     */
    @Headers("content-type: application/json")
    @POST("/api/relation/fans/list")
    suspend fun getFansList(@Body param: GetFocusListParam): ResponseResult<com.gartano.cp.webservice.bean.FansListBean>

    /**
     * Adds uid to the block list. The matching cancelBlocked needs the tim_uid of the same user as
     * well as the uid.
     */
    @FormUrlEncoded
    @POST("/api/relation/block/add")
    suspend fun addBlocked(@Field("uid") uid: String): ResponseResult<Unit>

    @FormUrlEncoded
    @POST("/api/relation/block/cancel")
    suspend fun cancelBlocked(@Field("uid") uid: String, @Field("tim_uid") timUid: String): ResponseResult<Unit>

    /**
     * The reply's data is typed Any, so the caller gets whatever the JSON converter produces and
     * must cast it itself. The uids list in the body may be null.
     */
    @Headers("content-type: application/json")
    @POST("/api/relation/block/uids")
    suspend fun blockedUids(@Body param: BlockedUIDsParams): ResponseResult<Any>

    /**
     * reason is sent as given; report_uid names the user being reported.
     */
    @FormUrlEncoded
    @POST("/api/report/add")
    suspend fun reportAdd(@Field("report_uid") reportUid: String, @Field("reason") reason: String): ResponseResult<Unit>

    /**
     * Keyed by tim_uid rather than uid; getRelationShipBatch asks the same for a list of tim uids
     * in one request.
     */
    @FormUrlEncoded
    @POST("/api/relation/get")
    suspend fun getUserRelationShip(@Field("tim_uid") timUid: String): ResponseResult<UserRelationShip>

    /**
     * The batch form of getUserRelationShip: timUIDs goes as a JSON array with one entry per user.
     */
    @Headers("content-type: application/json")
    @POST("/api/relation/batch")
    suspend fun getRelationShipBatch(@Body param: TimUIDsParams): ResponseResult<RelationShipListBean>

    /**
     * Takes no arguments; Retrofit still sends a POST, with an empty body.
     */
    @POST("/api/relation/card/list")
    suspend fun getRelationCardList(): ResponseResult<RelationshipCardListEntity>

    @FormUrlEncoded
    @POST("/api/relation/card/send")
    suspend fun sendRelationCard(@Field("item_id") itemId: Int, @Field("uid") uid: String): ResponseResult<Unit>

    /**
     * taskid names the pending relation request, and status is the int answer sent for it.
     */
    @FormUrlEncoded
    @POST("/api/relation/confirm")
    suspend fun confirmRelation(@Field("taskid") taskid: String, @Field("status") status: Int): ResponseResult<Unit>

    /**
     * Sends the same two fields as sendRelationCard, item_id and uid, but to the card purchase
     * path.
     */
    @FormUrlEncoded
    @POST("/api/relation/card/buy")
    suspend fun buyItem(@Field("item_id") itemId: Int, @Field("uid") uid: String): ResponseResult<Unit>

    @FormUrlEncoded
    @POST("/api/relation/makeCp")
    suspend fun makeCp(@Field("uid") otherUid: String, @Field("roomid") roomId: String): ResponseResult<Unit>

    /** The follow back from a room's CP follow dialog (ConfirmCpFollowApiCall). */
    @FormUrlEncoded
    @POST("/api/relation/follow/add")
    suspend fun fetchUserState(@Field("uid") uid: String): ResponseResult<Unit>

    // ---- room ----

    @FormUrlEncoded
    @POST("/api/room/prepare")
    suspend fun prepareRoom(@Field("roomid") roomId: String): ResponseResult<PrepareRoomBean>

    @POST("/api/room/createAllow")
    suspend fun createAllow(): ResponseResult<CreateAllowEntity>

    /**
     * Every field is non-null and so always present in the form, even as an empty string. This is
     * unlike modifyRoomInfo, whose null fields are left out.
     */
    @FormUrlEncoded
    @POST("/api/room/create")
    suspend fun createRoom(
        @Field("mode") mode: String,
        @Field("title") title: String,
        @Field("background") background: String,
        @Field("logo") logo: String,
        @Field("roomid") roomid: String
    ): ResponseResult<RoomInfo>

    @FormUrlEncoded
    @POST("/api/room/modify")
    suspend fun modifyRoomInfo(
        @Field("roomid") roomId: String,
        @Field("mode") mode: String?,
        @Field("title") title: String?,
        @Field("background") background: String?,
        @Field("logo") logo: String?,
        @Field("auto_link") autoLink: Int?
    ): ResponseResult<RoomInfo>

    /** Saves a room background image. */
    @FormUrlEncoded
    @POST("/api/room/background/save")
    suspend fun c0(@Field("image") image: String, @Field("roomid") roomid: String): ResponseResult<Background>

    @FormUrlEncoded
    @POST("/api/room/info")
    suspend fun roomInfo(@Field("roomid") roomId: String): ResponseResult<RoomInfoEntity>

    @POST("/api/room/selfList")
    suspend fun getSelfRoomList(): ResponseResult<RoomListEntity>

    /**
     * Decodes the reply as a single Feed item for the given room, not as a room entity.
     */
    @FormUrlEncoded
    @POST("/api/room/portal")
    suspend fun getPortalRoom(@Field("roomid") roomId: String): ResponseResult<Feed>

    @FormUrlEncoded
    @POST("/api/room/collect/add")
    suspend fun roomCollect(@Field("roomid") roomId: String): ResponseResult<Unit>

    @FormUrlEncoded
    @POST("/api/room/collect/cancel")
    suspend fun roomCollectCancel(@Field("roomid") roomId: String): ResponseResult<Unit>

    /**
     * Counts collected rooms by uid, not by room; roomCollect and roomCollectCancel above add and
     * remove by roomid.
     */
    @FormUrlEncoded
    @POST("/api/room/collect/num")
    suspend fun getCollectNum(@Field("uid") uid: String): ResponseResult<RoomCollectNumBean>

    /**
     * Sends no uid, only the paging fields offset and size.
     */
    @FormUrlEncoded
    @POST("/api/room/collect/list")
    suspend fun getCollectRoomList(@Field("offset") offset: Int, @Field("size") size: Int): ResponseResult<RoomCollectEntity>

    /**
     * Paged audience list for one room; offset and size are passed through unchanged, for example
     * offset 0 and size 20 for the first batch.
     */
    @FormUrlEncoded
    @POST("/api/room/audiences")
    suspend fun getAllAudiences(
        @Field("roomid") roomid: String,
        @Field("offset") offset: Int,
        @Field("size") size: Int
    ): ResponseResult<AudienceListEntity>

    @FormUrlEncoded
    @POST("/api/room/chatHistory")
    suspend fun fetchRoomChatHistory(@Field("roomid") roomId: String): ResponseResult<RoomChatHistoryEntity>

    /**
     * A JSON body of four strings. type is passed through as given, for example "kick" or
     * "shutup", the values punishList documents.
     */
    @Headers("content-type: application/json")
    @POST("/api/room/punish")
    suspend fun punish(@Body param: PunishParam): ResponseResult<Unit>

    /** The users the room punished by [type] ("kick" or "shutup"). */
    @FormUrlEncoded
    @POST("/api/room/punish/list")
    suspend fun punishList(@Field("roomid") roomId: String, @Field("type") type: String): ResponseResult<PunishUsersEntityList>

    /**
     * Removes a user by roomid and uid directly, without going through the PunishParam body that
     * punish takes.
     */
    @FormUrlEncoded
    @POST("/api/room/kick")
    suspend fun kickUser(@Field("roomid") roomId: String, @Field("uid") uid: String): ResponseResult<Unit>

    /**
     * Addresses a seat link by linkid rather than by room and user; type is the mute kind as a
     * string.
     */
    @FormUrlEncoded
    @POST("/api/room/link/mute")
    suspend fun muteUser(@Field("linkid") linkId: String, @Field("type") type: String): ResponseResult<Unit>

    @FormUrlEncoded
    @POST("/api/room/compere/add")
    suspend fun addCompere(@Field("roomid") roomId: String, @Field("uid") uid: String): ResponseResult<Unit>

    @FormUrlEncoded
    @POST("/api/room/compere/remove")
    suspend fun removeCompere(@Field("roomid") roomId: String, @Field("uid") uid: String): ResponseResult<Unit>

    @FormUrlEncoded
    @POST("/api/room/compere/list")
    suspend fun getCompereUsers(@Field("roomid") roomId: String): ResponseResult<CompereUsersEntityList>

    /**
     * seconds is a Long duration sent as a form field. A guard is added by room and uid, with no
     * guard id.
     */
    @FormUrlEncoded
    @POST("/api/room/guard/add")
    suspend fun addGuard(
        @Field("roomid") roomId: String,
        @Field("uid") uid: String,
        @Field("seconds") seconds: Long
    ): ResponseResult<Unit>

    @FormUrlEncoded
    @POST("/api/room/guard/list")
    suspend fun guardList(@Field("roomid") roomId: String): ResponseResult<GuardUserList>

    /**
     * Needs guard_id as well as the room and uid, so the id from guardList's reply has to be kept
     * for removal.
     */
    @FormUrlEncoded
    @POST("/api/room/guard/remove")
    suspend fun removeGuard(
        @Field("roomid") roomId: String,
        @Field("uid") uid: String,
        @Field("guard_id") guardId: String
    ): ResponseResult<Unit>

    /** Whether the signed-in user may still bind an invite code; bind_info when already bound. */
    @POST("/api/invite/canBind")
    suspend fun canBind(): ResponseResult<com.gartano.cp.webservice.bean.CanBindResult>

    /** The inviter an invite code belongs to. */
    @FormUrlEncoded
    @POST("/api/invite/check")
    suspend fun checkInviteCode(@Field("code") code: String): ResponseResult<com.gartano.cp.webservice.bean.activity.invite.CheckCodeResult>

    /** Binds the signed-in user to the inviter of the code. */
    @FormUrlEncoded
    @POST("/api/invite/bind")
    suspend fun bindInviteCode(@Field("code") code: String): ResponseResult<Unit>

    @FormUrlEncoded
    @POST("/api/user/search")
    suspend fun searchUser(@Field("q") id: String, @Field("size") size: Int): ResponseResult<SearchResultBean>

    /**
     * Posts the same q and size fields to the same path as searchUser; only the Kotlin parameter
     * name differs.
     */
    @FormUrlEncoded
    @POST("/api/user/search")
    suspend fun searchUsers(@Field("q") key: String, @Field("size") size: Int): ResponseResult<SearchResultBean>

    @FormUrlEncoded
    @POST("/api/room/link/invite")
    suspend fun roomLinkInvite(@Field("roomid") roomId: String, @Field("uid") uid: String): ResponseResult<Unit>

    /**
     * index is optional. With null, Retrofit drops the field and the request names no seat.
     */
    @FormUrlEncoded
    @POST("/api/room/link/apply")
    suspend fun applySeat(@Field("roomid") roomId: String, @Field("index") index: Int?): ResponseResult<ApplyResultEntity>

    @FormUrlEncoded
    @POST("/api/room/link/cancelApply")
    suspend fun cancelApply(@Field("linkid") linkId: String): ResponseResult<Unit>

    /**
     * linkid identifies one application. cancelApply, approveUser and denyUser send only it, while
     * removeSeatUser, confirmLink and endLink also send roomid.
     */
    @FormUrlEncoded
    @POST("/api/room/link/approve")
    suspend fun approveUser(@Field("linkid") linkId: String): ResponseResult<Unit>

    @FormUrlEncoded
    @POST("/api/room/link/deny")
    suspend fun denyUser(@Field("linkid") linkId: String): ResponseResult<Unit>

    @FormUrlEncoded
    @POST("/api/room/link/remove")
    suspend fun removeSeatUser(@Field("linkid") linkId: String, @Field("roomid") roomId: String): ResponseResult<Unit>

    @FormUrlEncoded
    @POST("/api/room/link/applyUsers")
    suspend fun applyUsers(@Field("roomid") roomId: String): ResponseResult<ApplyUsersEntityList>

    @FormUrlEncoded
    @POST("/api/room/link/linkUsers")
    suspend fun linkUsers(@Field("roomid") roomId: String): ResponseResult<LinkUserEntityList>

    @FormUrlEncoded
    @POST("/api/room/link/confirm")
    suspend fun confirmLink(@Field("linkid") linkId: String, @Field("roomid") roomId: String): ResponseResult<Unit>

    @FormUrlEncoded
    @POST("/api/room/link/end")
    suspend fun endLink(@Field("linkid") linkId: String, @Field("roomid") roomId: String): ResponseResult<Unit>

    @FormUrlEncoded
    @POST("/api/room/link/acceptInvite")
    suspend fun acceptInvite(@Field("invite_id") inviteId: String): ResponseResult<Unit>

    @FormUrlEncoded
    @POST("/api/room/link/confirmInvite")
    suspend fun confirmInvite(@Field("uid") userId: String): ResponseResult<Unit>

    /**
     * state is sent as a string, not a boolean.
     */
    @FormUrlEncoded
    @POST("/api/room/link/switchHost")
    suspend fun switchHostState(@Field("linkid") linkId: String, @Field("state") state: String): ResponseResult<Unit>

    @FormUrlEncoded
    @POST("/api/room/rtc/token")
    suspend fun getRoomToken(@Field("roomid") roomId: String): ResponseResult<RtcRoomTokenEntity>

    /**
     * Asks for a fresh RTC token for the same room plus a linkid, decoded into the same
     * RtcRoomTokenEntity that getRoomToken returns.
     */
    @FormUrlEncoded
    @POST("/api/room/rtc/renew")
    suspend fun renewEngineToken(@Field("roomid") roomId: String, @Field("linkid") linkId: String): ResponseResult<RtcRoomTokenEntity>

    @FormUrlEncoded
    @POST("/api/room/pk/blitzVote")
    suspend fun pkBlitzVote(@Field("roomid") roomId: String): ResponseResult<Unit>

    /** PK blitz vote list. */
    @FormUrlEncoded
    @POST("/api/room/pk/blitzVoteList")
    suspend fun N(@Field("roomid") roomId: String): ResponseResult<PkBlitzVoteEntity>

    /** Resets the seat values of the given users. */
    @FormUrlEncoded
    @POST("/api/room/resetValue")
    suspend fun c1(@Field("roomid") roomid: String, @Field("uids") uids: String): ResponseResult<Unit>

    /**
     * seconds sets the hat game's length as a Long; closeHatGame ends it by room alone.
     */
    @FormUrlEncoded
    @POST("/api/room/hat/start")
    suspend fun startHatGame(@Field("roomid") roomId: String, @Field("seconds") seconds: Long): ResponseResult<Unit>

    @FormUrlEncoded
    @POST("/api/room/hat/close")
    suspend fun closeHatGame(@Field("roomid") roomId: String): ResponseResult<Unit>

    @FormUrlEncoded
    @POST("/api/room/playPanel")
    suspend fun getPlayPanel(@Field("roomid") roomId: String): ResponseResult<ChangePlayPanelEntity>

    /**
     * layout is required. play_mode, game_id and back_seconds are nullable and left out of the
     * form when null, so a layout-only switch sends just roomid and layout.
     */
    @FormUrlEncoded
    @POST("/api/room/playPanel/switch")
    suspend fun submitGameSwitch(
        @Field("roomid") roomId: String,
        @Field("layout") layout: String,
        @Field("play_mode") playMode: String?,
        @Field("game_id") gameId: String?,
        @Field("back_seconds") backSeconds: Int?
    ): ResponseResult<Unit>

    @FormUrlEncoded
    @POST("/api/adds/carousel")
    suspend fun getAddsCarousel(@Field("key") key: String): ResponseResult<AddsCarouselList>

    /**
     * The same path, field and reply type as getAddsCarousel; the two are one request under two
     * names.
     */
    @FormUrlEncoded
    @POST("/api/adds/carousel")
    suspend fun getAddsCarouselList(@Field("key") key: String): ResponseResult<AddsCarouselList>

    /**
     * is_anchor is an Int? and is omitted from the form when null.
     */
    @FormUrlEncoded
    @POST("/api/expression/list")
    suspend fun fetchRemoteList(@Field("is_anchor") isAnchor: Int?): ResponseResult<ExpressionEntity>

    /**
     * A null game_id omits the field, so the request carries no filter.
     */
    @FormUrlEncoded
    @POST("/api/game/list")
    suspend fun getGameList(@Field("game_id") game_id: String?): ResponseResult<GameListEntity>

    // ---- feed, moments, topics, search ----

    @POST("/api/feed/category")
    suspend fun getFeedCategory(): ResponseResult<FeedCategoryListEntity>

    /**
     * size is nullable and dropped when null, unlike tab_id and offset, which are always sent.
     */
    @FormUrlEncoded
    @POST("/api/feed/list")
    suspend fun getFeed(@Field("tab_id") tabId: String, @Field("offset") offset: Int, @Field("size") size: Int?): ResponseResult<FeedList>

    @FormUrlEncoded
    @POST("/api/feed/newSchema")
    suspend fun getNewSchema(@Field("tab_id") tabId: String, @Field("position") position: Int): ResponseResult<NewSchemaEntity>

    /**
     * Moments page by offset and num, where the feed and room lists use size.
     */
    @FormUrlEncoded
    @POST("/api/moment/list")
    suspend fun getMomentList(@Field("uid") uid: String, @Field("offset") offset: Int, @Field("num") num: Int): ResponseResult<MomentFeedList>

    @FormUrlEncoded
    @POST("/api/moment/detail")
    suspend fun getMomentDetail(@Field("id") id: Int): ResponseResult<MomentFeed>

    /**
     * id is the moment whose comments are listed; paging again uses offset and num.
     */
    @FormUrlEncoded
    @POST("/api/moment/comment/list")
    suspend fun getMomentCommentList(@Field("id") id: Int, @Field("offset") offset: Int, @Field("num") num: Int): ResponseResult<MomentCommentList>

    /**
     * Returns MomentCommentNum after adding, the same type deleteMomentComment returns after
     * removing.
     */
    @FormUrlEncoded
    @POST("/api/moment/comment/add")
    suspend fun commitMomentComment(@Field("id") momentId: Int, @Field("content") content: String): ResponseResult<MomentCommentNum>

    /**
     * post_id names the moment and id the comment, whereas in commitMomentComment id is the
     * moment.
     */
    @FormUrlEncoded
    @POST("/api/moment/comment/delete")
    suspend fun deleteMomentComment(@Field("post_id") postId: Int, @Field("id") id: Int): ResponseResult<MomentCommentNum>

    @FormUrlEncoded
    @POST("/api/moment/delete")
    suspend fun deleteMoment(@Field("id") id: Int): ResponseResult<Unit>

    /**
     * type is an int choosing the like action. The data type is nullable, so a reply with no data
     * decodes to null.
     */
    @FormUrlEncoded
    @POST("/api/moment/like")
    suspend fun switchLikeMoment(@Field("id") id: Int, @Field("type") type: Int): ResponseResult<MomentLikeNum?>

    @Headers("content-type: application/json")
    @POST("/api/moment/publish")
    suspend fun publishDynamic(@Body param: PublishDynamicParam): ResponseResult<Unit>

    @POST("/api/topic/hot")
    suspend fun getHotTopics(): ResponseResult<TopicListEntity>

    @FormUrlEncoded
    @POST("/api/topic/search")
    suspend fun searchTopics(@Field("key") key: String): ResponseResult<TopicListEntity>

    /**
     * Sends the text as key, like searchTopics, but returns a single TopicEntity instead of a
     * list.
     */
    @FormUrlEncoded
    @POST("/api/topic/create")
    suspend fun createTopic(@Field("key") key: String): ResponseResult<TopicEntity>

    @FormUrlEncoded
    @POST("/api/search")
    suspend fun search(@Field("q") q: String, @Field("size") size: Int): ResponseResult<SearchResultBean>

    // ---- account and profile ----

    @POST("/api/user/fastLogin")
    suspend fun fastLogin(): ResponseResult<UserInfo>

    /**
     * Calling without source sends "mobile", and passing null for rid, source or code leaves that
     * field out. The UserInfo in the reply may be null.
     */
    @FormUrlEncoded
    @POST("/api/user/info")
    suspend fun getUserInfo(
        @Field("rid") rid: String?,
        @Field("source") source: String? = "mobile",
        @Field("code") code: String?
    ): ResponseResult<UserInfo?>

    /**
     * All four strings are required. The Any reply leaves decoding of data to the caller.
     */
    @FormUrlEncoded
    @POST("/api/user/requestCode")
    suspend fun requestCode(
        @Field("mobile") mobile: String,
        @Field("type") type: String,
        @Field("captcha") captcha: String,
        @Field("captcha_type") captchaType: String
    ): ResponseResult<Any>

    @POST("/api/im/timSign")
    suspend fun getTimSign(): ResponseResult<TimEntity>

    /**
     * GetUserParam carries a single uid and is shared with getFollowingDuration and F0.
     */
    @Headers("content-type: application/json")
    @POST("/api/user/get")
    suspend fun getUser(@Body param: GetUserParam): ResponseResult<UserInfo>

    /** How long the caller has followed the user. */
    @Headers("content-type: application/json")
    @POST("/api/relation/follow/duration")
    suspend fun getFollowingDuration(@Body param: GetUserParam): ResponseResult<FollowingDurationBean>

    /** Revokes a pending account cancellation. */
    @Headers("content-type: application/json")
    @POST("/api/user/revertCancel")
    suspend fun F0(@Body param: GetUserParam): ResponseResult<Any>

    /**
     * profiles is one string holding every change. The method does no encoding, so the caller
     * passes the already formatted text.
     */
    @FormUrlEncoded
    @POST("/api/user/updateProfiles")
    suspend fun updateProfiles(@Field("profiles") profiles: String): ResponseResult<Unit>

    @FormUrlEncoded
    @POST("/api/user/profile")
    suspend fun getUserProfile(@Field("uid") uid: String): ResponseResult<UserProfileEntity>

    @FormUrlEncoded
    @POST("/api/user/centers")
    suspend fun getUserCenters(@Field("uid") uid: String): ResponseResult<UserCentersEntity>

    @POST("/api/user/privileges")
    suspend fun getPrivileges(): ResponseResult<UserLevelEntity>

    @POST("/api/user/voiceSign/get")
    suspend fun getVoiceSign(): ResponseResult<VoiceSignEntity>

    @Headers("content-type: application/json")
    @POST("/api/user/voiceSign/set")
    suspend fun setVoiceSign(@Body param: VoiceSignParam): ResponseResult<Unit>

    /** Saves the album. */
    @Headers("content-type: application/json")
    @POST("/api/user/album/save")
    suspend fun s(@Body param: AlbumParam): ResponseResult<Unit>

    /**
     * idcard, real_name and meta_info go as plain form fields. The follow-up queryCertify takes a
     * certify_id plus an is_canceled int.
     */
    @FormUrlEncoded
    @POST("/api/user/certify")
    suspend fun certify(
        @Field("idcard") idcard: String,
        @Field("real_name") realName: String,
        @Field("meta_info") metaInfo: String
    ): ResponseResult<CertifyEntity>

    @FormUrlEncoded
    @POST("/api/user/certify/query")
    suspend fun queryCertify(@Field("certify_id") certifyId: String, @Field("is_canceled") isCanceled: Int): ResponseResult<CertifyResultEntity>

    /**
     * GameTagsParams pairs one Int gameId with a list of category ints, while delGameTags removes
     * by game_id sent as a String.
     */
    @Headers("content-type: application/json")
    @POST("/api/user/gameTags/set")
    suspend fun setGameTags(@Body param: GameTagsParams): ResponseResult<Unit>

    @FormUrlEncoded
    @POST("/api/user/gameTags/delete")
    suspend fun delGameTags(@Field("game_id") gameId: String): ResponseResult<Unit>

    @FormUrlEncoded
    @POST("/api/user/h5Token")
    suspend fun getH5Token(@Field("uid") userId: String): ResponseResult<H5TokenBean>

    /**
     * The reply's MateEntity is nullable, so an envelope with no data yields null.
     */
    @POST("/api/user/mate")
    suspend fun getMateInfo(): ResponseResult<MateEntity?>

    @POST("/api/app/checkUpdate")
    suspend fun checkUpdate(): ResponseResult<UpgradeInfo>

    @FormUrlEncoded
    @POST("/api/app/uploadLog")
    suspend fun uploadLog(@Field("url") url: String): ResponseResult<Unit>

    /**
     * The body is an EventPushParam, whose event_data may be null; the reply's data is nullable
     * too.
     */
    @Headers("content-type: application/json")
    @POST("/api/app/eventPush")
    suspend fun eventPush(@Body param: EventPushParam): ResponseResult<EventPushResultBean?>

    @POST("/api/autoInvite/list")
    suspend fun getAutoInviteList(): ResponseResult<AutoInviteListMsgEntity>

    /**
     * Adding and editing share MsgContentParams. message_id stays null on add, and
     * deleteAutoInviteMsg takes only that int id.
     */
    @Headers("content-type: application/json")
    @POST("/api/autoInvite/add")
    suspend fun addAutoInviteMsg(@Body param: MsgContentParams): ResponseResult<Unit>

    @Headers("content-type: application/json")
    @POST("/api/autoInvite/edit")
    suspend fun editAutoInviteMsg(@Body param: MsgContentParams): ResponseResult<Unit>

    @FormUrlEncoded
    @POST("/api/autoInvite/delete")
    suspend fun deleteAutoInviteMsg(@Field("message_id") id: Int): ResponseResult<Unit>

    // ---- bodies ----

    @Keep
    data class FollowParam(val fids: List<String>) : JSONBean

    /**
     * userId may be null, while offset and size have no defaults and must be given.
     */
    @Keep
    /** [type]: the focus page's mode, 1 the users followed, 2 the friends (followed both ways). */
    data class GetFocusListParam(val userId: String?, val offset: Int, val size: Int, val type: Int = 1) : JSONBean

    /**
     * uids is List<Any>?, so ids of any element type, or no list at all, are accepted.
     */
    @Keep
    data class BlockedUIDsParams(val uids: List<Any>?) : JSONBean

    @Keep
    data class TimUIDsParams(val timUIDs: List<String>) : JSONBean

    /**
     * All four fields are strings; action and type are not checked against a fixed set here.
     */
    @Keep
    data class PunishParam(val uid: String, val roomId: String, val action: String, val type: String) : JSONBean

    @Keep
    data class GetUserParam(val uid: String) : JSONBean

    @Keep
    data class VoiceSignParam(val url: String, val duration: Int) : JSONBean

    /**
     * list holds the album entries in order, and s sends the whole list in one request.
     */
    @Keep
    data class AlbumParam(val list: List<String>) : JSONBean

    /**
     * gameId is an Int here, while delGameTags sends game_id as a String.
     */
    @Keep
    data class GameTagsParams(val gameId: Int, val cate: List<Int>) : JSONBean

    /** An auto-invite message; message_id is set when an existing one is edited. */
    @Keep
    data class MsgContentParams(
        val message_id: Int? = null,
        val resource_type: Int? = null,
        val content: Content
    ) : JSONBean

    /** An ad/analytics event: event_code names it, event_data is one of the data classes below. */
    @Keep
    class EventPushParam(eventCode: String, eventPushData: EventPushData?) : JSONBean {
        /**
         * The constructor arguments are copied into snake_case properties, so callers pass
         * camelCase arguments while the body's property names follow the backend's keys.
         */
        val event_code: String = eventCode
        val event_data: EventPushData? = eventPushData

        /**
         * A marker interface: any class implementing it can be placed in event_data.
         */
        interface EventPushData : JSONBean

        /**
         * realAdId is nullable, so the event can be sent without an ad id.
         */
        @Keep
        data class FirlingEventPushData(val realAdId: String?) : EventPushData

        /**
         * Shares the room fields with RoomCloseClickEventPushData but carries a nullable title,
         * and rank_num is an Int.
         */
        @Keep
        data class HomeRoomClickEventPushData(
            val title: String?,
            val room_id: String,
            val source: String,
            val source_anchor_id: String,
            val rank_num: Int,
            val live_type: String,
            val room_mode: String,
            val layout_mode: String
        ) : EventPushData

        /**
         * The close event carries a Long duration in place of the click event's title; the other
         * seven fields match.
         */
        @Keep
        data class RoomCloseClickEventPushData(
            val duration: Long,
            val room_id: String,
            val source: String,
            val source_anchor_id: String,
            val rank_num: Int,
            val live_type: String,
            val room_mode: String,
            val layout_mode: String
        ) : EventPushData
    }
}
