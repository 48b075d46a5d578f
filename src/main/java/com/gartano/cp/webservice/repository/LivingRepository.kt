/*
 * Gathers the app's remote calls into one singleton object that screens call from coroutines. Most
 * members forward their arguments to package-level *ApiCall functions, often inside
 * coroutineScope, and sometimes reorder them or turn null into an empty string or zero.
 * cancelBlocked and cancelFollow are written out in full. Each calls LivingApi, logs failures,
 * syncs server time and, for some errno values, posts an event or a toast on the main thread and
 * cancels its own scope. Thrown errors become an error ResponseResult, while cancellation passes
 * through to the caller.
 */
package com.gartano.cp.webservice.repository

import android.util.Log
import api.client.LivingApiModule
import app.log.AppLogger
import app.session.ErrFlow
import com.gartano.cp.common.util.AppContext
import com.gartano.cp.common.util.ServerTimeSync
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.api.LivingApi
import com.gartano.cp.webservice.bean.ResponseResult
import com.gartano.cp.webservice.bean.message.Content
import com.gartano.cp.webservice.bean.UserInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CancellationException
import app.analytics.StickyLiveDataRegistry
import app.analytics.ToastHelper

object LivingRepository {
    // The calls the screens make, each joined to its *ApiCall function in this package.
    suspend fun addFollow(uid: String) = coroutineScope { addFollowApiCall(uid) }
    suspend fun follow(uid: String) = coroutineScope { addFollowApiCall(uid) }
    suspend fun unfollow(uid: String) = cancelFollow(uid)
    suspend fun addBlock(uid: String) = coroutineScope { addBlockedApiCall(uid) }
    suspend fun block(uid: String) = coroutineScope { addBlockedApiCall(uid) }
    /**
     * unblock and cancelBlock pass a null timUid, which cancelBlocked sends as an empty string; no
     * extra coroutineScope is needed since cancelBlocked opens its own.
     */
    suspend fun cancelBlock(uid: String) = cancelBlocked(uid, null)
    suspend fun unblock(uid: String) = cancelBlocked(uid, null)
    suspend fun addReport(reportUid: String, reason: String) = coroutineScope { reportAddApiCall(reportUid, reason) }
    suspend fun reportUser(reportUid: String, reason: String) = coroutineScope { reportAddApiCall(reportUid, reason) }
    /**
     * The full package name is needed because an unqualified search or searchTopics inside this
     * object would resolve to the member itself and recurse.
     */
    suspend fun search(q: String, size: Int) = com.gartano.cp.webservice.repository.search(q, size)
    suspend fun searchTopics(key: String) = com.gartano.cp.webservice.repository.searchTopics(key)
    suspend fun createTopic(key: String) = coroutineScope { createTopicApiCall(key) }
    suspend fun fetchHotTopics() = coroutineScope { hotTopicsApiCall() }
    suspend fun getFeedCategory() = coroutineScope { getFeedCategoryApiCall() }
    suspend fun getMomentDetail(id: Int) = coroutineScope { momentDetailApiCall(id) }
    suspend fun getUserMoments(uid: String, offset: Int, num: Int) = coroutineScope { momentListApiCall(uid, offset, num) }
    suspend fun getCommentList(momentId: Int, offset: Int, num: Int) = coroutineScope { momentCommentListApiCall(momentId, offset, num) }
    suspend fun postComment(momentId: Int, content: String) = commitMomentCommentApiCall(momentId, content)
    suspend fun deleteComment(momentId: Int, commentId: Int) = deleteMomentCommentApiCall(momentId, commentId)
    suspend fun deleteMoment(id: Int) = deleteMomentApiCall(id)
    suspend fun switchLike(id: Int, type: Int) = coroutineScope { switchLikeMomentApiCall(id, type) }
    suspend fun getUserProfile(uid: String) = coroutineScope { getUserProfileApiCall(uid) }
    suspend fun fetchUserCenters(uid: String) = coroutineScope { commonFunctionsApiCall(uid) }
    suspend fun getH5Token(userId: String) = coroutineScope { h5TokenApiCall(userId) }
    suspend fun getTimSign() = timSignApiCall()
    suspend fun getSelfRoomList() = selfRoomListApiCall()
    // The user's own rooms (peldanex: room), as GetPeldaNex reads them.
    suspend fun getPeldaNex() = selfRoomListApiCall()
    /**
     * A null roomId is sent as an empty string, while updatePrepareRoom reaches the same call but
     * requires a non-null id.
     */
    suspend fun prepareRoom(roomId: String?) = coroutineScope { prepareRoomApiCall(roomId ?: "") }
    suspend fun updatePrepareRoom(roomId: String) = coroutineScope { prepareRoomApiCall(roomId) }
    suspend fun createRoom(mode: String, title: String, background: String, logo: String, roomid: String?) =
        coroutineScope { createRoomApiCall(mode, title, background, logo, roomid ?: "") }
    suspend fun createAllow() = createAllowApiCall()
    /**
     * autoLink defaults to null, and every nullable field is passed through unchanged rather than
     * replaced.
     */
    suspend fun modifyRoomInfo(roomId: String, mode: String?, title: String?, background: String?, logo: String?, autoLink: Int? = null) =
        coroutineScope { modifyRoomInfoApiCall(roomId, mode, title, background, logo, autoLink) }
    /**
     * The image goes first and the room id second, the reverse of this wrapper's parameter order.
     */
    suspend fun saveBackground(roomId: String?, image: String) = coroutineScope { saveBackgroundApiCall(image, roomId ?: "") }
    suspend fun saveAlbum(album: List<String>) = coroutineScope { saveAlbumApiCall(album) }
    /**
     * fetchRoom always passes an empty string as the second argument to resetValueApiCall.
     */
    suspend fun fetchRoom(roomId: String) = coroutineScope { resetValueApiCall(roomId, "") }
    /**
     * kick and banTalk pass uid before roomId plus fixed action strings, and addCompere passes
     * roomId first although it takes uid first, so callers must follow each wrapper's own order.
     */
    suspend fun kick(roomId: String, uid: String) = coroutineScope { kickApiCall(uid, roomId, "add", "kick") }
    suspend fun banTalk(roomId: String, uid: String) = coroutineScope { banTalkApiCall(uid, roomId, "add", "shutup") }
    suspend fun linkInvite(roomId: String, uid: String) = coroutineScope { roomLinkInviteApiCall(roomId, uid) }
    suspend fun addCompere(uid: String, roomId: String) = coroutineScope { addCompereApiCall(roomId, uid) }
    suspend fun roomCollectNum(uid: String) = coroutineScope { getCollectNumApiCall(uid) }
    suspend fun getCollectList(offset: Int, size: Int) = coroutineScope { getCollectRoomListApiCall(offset, size) }
    suspend fun cancelRoomCollect(roomId: String) = coroutineScope { roomCollectCancelApiCall(roomId) }
    suspend fun getFriendList(uid: String, offset: Int, size: Int) = coroutineScope { getFollowListApiCall(uid, offset, size) }
    suspend fun getSelectCardList() = coroutineScope { relationCardListApiCall() }
    suspend fun buyCard(itemId: Int, uid: String) = coroutineScope { buyAndSendApiCall(itemId, uid) }
    suspend fun useCard(itemId: Int, uid: String) = coroutineScope { sendRelationCardApiCall(itemId, uid) }
    suspend fun relationShipBatchByTimUid(timUIDs: List<String>) = coroutineScope { relationShipBatchByTimUidApiCall(timUIDs) }
    suspend fun getExpressionList(isAnchor: Int?) = coroutineScope { getRemoteListApiCall(isAnchor) }
    suspend fun eventPush(param: LivingApi.EventPushParam) = coroutineScope { eventPushApiCall(param) }
    suspend fun e0(roomId: String) = coroutineScope { pkBlitzVoteApiCall(roomId) }
    suspend fun f0(roomId: String) = coroutineScope { pkBlitzVoteListApiCall(roomId) }
    suspend fun getAutoInviteMsgList() = coroutineScope { autoInviteMsgListApiCall() }
    suspend fun deleteInviteMsg(id: Int) = coroutineScope { deleteAutoInviteMsgApiCall(id) }
    suspend fun uploadInviteMsg(type: Int, content: String, width: Int?, height: Int?) = coroutineScope {
        // A null width or height becomes 0. Uploads set resource_type only, while replaceInviteMsg
        // sets message_id only, so one params type carries either a new message or an edit.
        addAutoInviteMsgApiCall(LivingApi.MsgContentParams(resource_type = type, content = Content(content, width ?: 0, height ?: 0)))
    }
    suspend fun replaceInviteMsg(id: Int, content: String, width: Int?, height: Int?) = coroutineScope {
        editAutoInviteMsgApiCall(LivingApi.MsgContentParams(message_id = id, content = Content(content, width ?: 0, height ?: 0)))
    }

    //取消拉黑
    suspend fun cancelBlocked(uid: String, timUid: String?): ResponseResult<Unit> {
        return coroutineScope {
            try {
                val response = LivingApiModule.instance.getLivingApi().cancelBlocked(uid,timUid ?: "")
                // An unsuccessful response is only logged here; time sync, errno checks and the
                // return still follow.
                if (!response.isSuccess) {
                    EntityApp.instance.logErrno(response.errno, response.errmsg)
                }
                // A missing time counts as 0, and only positive values reach ServerTimeSync, so
                // null or 0 leaves the clock untouched.
                val serverTime = response.time ?: 0
                if (serverTime > 0) ServerTimeSync.sync(serverTime)
                if (response.errno == 200021) {
                    // The sticky event and its log run on the main thread before the scope is
                    // cancelled.
                    withContext(Dispatchers.Main){
                        EntityApp.instance.getLogger().log("Login", response.errno)
                        StickyLiveDataRegistry.getStickyLiveData("cp_event_user_verified").postSticky("cp_event_user_verified")
                    }
                    Log.d("Job", coroutineContext[Job].toString())
                    // cancel() does not stop this block at once: the log and return below still
                    // run. coroutineScope then finishes with a CancellationException, so the
                    // caller gets that instead of the response.
                    cancel()
                } else {
                    // If data is not a UserInfo, rid is null, which the check below treats as
                    // empty.
                    val serverData = response.data as? UserInfo
                    val rid = serverData?.rid
                    // Session is no longer valid: force a re-login
                    if (response.errno == 10131 || response.errno == 10137 || response.errno == 10132 && rid.isNullOrEmpty()) {
                        AppLogger.log("EntityApp", "need relogin ${response.errno}, ${response.errmsg}")
                        // ErrFlow gets the response before the toast is shown and the scope is
                        // cancelled.
                        ErrFlow.instance.onErrMessage2(response)
                        withContext(Dispatchers.Main){
                            val errmsg = response.errmsg
                            // No toast is shown when errmsg is null or empty, but the scope is
                            // still cancelled.
                            if (!errmsg.isNullOrEmpty()) {
                                EntityApp.instance.getLogger().log("showToast content:" + response.errmsg)
                                ToastHelper.showShortToast(AppContext.getContext(), errmsg)
                            }
                        }
                        EntityApp.instance.getLogger().log("Job", coroutineContext[Job].toString())
                        cancel()
                    }
                }
                // Logged for every response, including ones whose scope was just cancelled.
                EntityApp.instance.getLogger().log("--apiCall--errno:" + response.errno + ",msg:" + response.errmsg)

                return@coroutineScope response
            } catch (e: Throwable) {
                // Cancellation, including the one raised by cancel() above, is rethrown so it is
                // never turned into an error response.
                if (e is CancellationException) throw e
                EntityApp.instance.logNetError(e)
                // Any other throwable, such as a network or parsing error, is logged and returned
                // as an error ResponseResult built by ApiException.from.
                return@coroutineScope EntityApp.ApiException.from(e).toResponse()
            }
        }
    }

    //取消关注
    suspend fun cancelFollow(uid: String): ResponseResult<Unit> {
        return coroutineScope {
            try {
                // Unlike cancelBlocked, only the uid is sent; the handling that follows matches
                // cancelBlocked step for step.
                val response = LivingApiModule.instance.getLivingApi().cancelFollow(uid)
                if (!response.isSuccess) {
                    EntityApp.instance.logErrno(response.errno, response.errmsg)
                }
                val serverTime = response.time ?: 0
                if (serverTime > 0) ServerTimeSync.sync(serverTime)
                if (response.errno == 200021) {
                    withContext(Dispatchers.Main){
                        EntityApp.instance.getLogger().log("Login", response.errno)
                        StickyLiveDataRegistry.getStickyLiveData("cp_event_user_verified").postSticky("cp_event_user_verified")
                    }
                    Log.d("Job", coroutineContext[Job].toString())
                    cancel()
                } else {
                    val serverData = response.data as? UserInfo
                    val rid = serverData?.rid
                    // Session is no longer valid: force a re-login
                    if (response.errno == 10131 || response.errno == 10137 || response.errno == 10132 && rid.isNullOrEmpty()) {
                        AppLogger.log("EntityApp", "need relogin ${response.errno}, ${response.errmsg}")
                        ErrFlow.instance.onErrMessage2(response)
                        withContext(Dispatchers.Main){
                            val errmsg = response.errmsg
                            if (!errmsg.isNullOrEmpty()) {
                                EntityApp.instance.getLogger().log("showToast content:" + response.errmsg)
                                ToastHelper.showShortToast(AppContext.getContext(), errmsg)
                            }
                        }
                        EntityApp.instance.getLogger().log("Job", coroutineContext[Job].toString())
                        cancel()
                    }
                }
                EntityApp.instance.getLogger().log("--apiCall--errno:" + response.errno + ",msg:" + response.errmsg)

                return@coroutineScope response
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                EntityApp.instance.logNetError(e)
                // Callers therefore see thrown errors as a returned ResponseResult, not as an
                // exception.
                return@coroutineScope EntityApp.ApiException.from(e).toResponse()
            }
        }
    }

}
