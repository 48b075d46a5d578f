/*
 * Runs gift actions for an open-platform room: looking up open ids for the room's receivers and
 * sending a paid gift reward. Both request methods read shared state from GiftRoomRepository,
 * build a request parameter and register success/failure LiveData under the success observer's
 * hash code. They then attach the caller's observers with the given lifecycle owner and launch a
 * coroutine in viewModelScope whose result is passed to simpleNotify. Receiver ids go through the
 * repository's lookup maps first, and ids with no mapping are dropped.
 */
package com.gartano.cp.gift.viewmodel

import android.content.Context
import android.util.Log
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import app.log.AppLogger
import app.log.UserManager
import app.log.UserSession
import com.gartano.cp.common.util.AppContext
import com.gartano.cp.common.util.ServerTimeSync
import com.gartano.cp.h5.RoomReceiver
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.api.OpenApi
import com.gartano.cp.webservice.api.PaymentApi
import com.gartano.cp.webservice.bean.ResponseResult
import com.gartano.cp.webservice.bean.UserInfo
import com.gartano.cp.webservice.repository.PaymentRepository
import com.gartano.cp.webservice.viewmodel.CPViewModel
import com.obnelin.cp.account.activity.PaymentDialogActivity
import com.obnelin.cp.account.manager.AccountManager
import app.analytics.StickyLiveDataRegistry
import app.analytics.ToastHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CancellationException
import app.session.ErrFlow
import api.client.OpenApiModule
import org.json.JSONObject
import room.GiftRoomRepository

/**
 * 开放平台礼物 ViewModel
 * 负责礼物相关的 API 请求
 */
class OpenGiftViewModel : CPViewModel() {

    /**
     * Lookup maps read through .value on each access. resolveNames uses giftNames, and
     * receiversWithNames uses receiverNames.
     */
    private val giftNames = GiftRoomRepository.getGiftNames()
    private val receiverNames = GiftRoomRepository.getReceiverNames()

    /** 根据 openUid 列表查出对应的映射值 */
    private fun resolveNames(openUids: List<String>?): ArrayList<String> {
        // The result holds only the uids that have a mapping, in input order. For example,
        // ["a","b"] with only "a" mapped gives one entry, and a null list gives an empty one.
        val names = ArrayList<String>()
        openUids?.forEach { uid ->
            giftNames.value[uid]?.let { names.add(it) }
        }
        return names
    }

    /** 获取接收者替换为映射值后的列表 */
    val receiversWithNames: List<RoomReceiver>
        get() {
            // A receiver with no entry in receiverNames is left out, so the result can be shorter
            // than the room's receiver list. A null receiver list yields an empty result.
            return (GiftRoomRepository.getRoomReceivers().value ?: emptyList()).mapNotNull { receiver ->
                receiverNames.value[receiver.receiver]?.let { receiver.copy(it) }
            }
        }

    /**
     * If the repository config is null, this returns before registering anything, so neither
     * observer is ever called.
     */
    fun requestOpenIdList(
        lifecycleOwner: LifecycleOwner,
        successObserver: Observer<OpenApi.UserOpenIdResult>,
        failureObserver: Observer<ResponseResult<OpenApi.UserOpenIdResult>>
    ) {
        // The raw receiver ids are sent as they are, without the name mapping used elsewhere.
        val receiverIds = ArrayList<String>()
        GiftRoomRepository.getRoomReceivers().value?.forEach { receiverIds.add(it.receiver) }

        val config = GiftRoomRepository.getConfigValue().value ?: return
        val param = OpenApi.UserOpenIdParam(
            config.appId,
            config.timestamp,
            config.nonceStr,
            config.signature,
            receiverIds
        )

        createObservable(MutableLiveData<OpenApi.UserOpenIdResult>(), MutableLiveData<ResponseResult<OpenApi.UserOpenIdResult>>())
        observableMap[successObserver.hashCode()]?.let { }

        // The stored entry is keyed by successObserver.hashCode(), so a second call with the same
        // observer replaces the earlier entry.
        createObservable(MutableLiveData<OpenApi.UserOpenIdResult>(), MutableLiveData<ResponseResult<OpenApi.UserOpenIdResult>>())
            .also { observableMap[successObserver.hashCode()] = it }
            ?.apply {
                success.observe(lifecycleOwner, successObserver)
                failure.observe(lifecycleOwner, failureObserver)
            }?.also { cpObservable ->
                viewModelScope.launch {
                    EntityApp.logger.log("--apiCall--")
                    // 执行耗时操作在后台线程
                    val result: ResponseResult<OpenApi.UserOpenIdResult> = withContext(Dispatchers.IO) {
                        // Network errors are turned into a ResponseResult instead of being thrown,
                        // so the failure observer still receives them.
                        val response = try {
                            val ret = OpenApiModule.openApi.fetchUserOpenId(param)
                            if (!ret.isSuccess) {
                                EntityApp.logErrno(ret.errno, ret.errmsg)
                            }
                            // A missing time is treated as 0, and the clock is only updated for
                            // positive values.
                            val serverTime = ret.time ?: 0L
                            if (serverTime > 0) {
                                ServerTimeSync.setTime(serverTime)
                            }
                            val errno = ret.errno
                            // On this code, a sticky event is posted on the main thread and the
                            // scope is cancelled. Once withContext returns in a cancelled state,
                            // the launched block ends before simpleNotify, so neither observer
                            // fires.
                            if (errno == 200021) {
                                withContext(Dispatchers.Main) {
                                    EntityApp.logger.log("Login", ret.errno)
                                    StickyLiveDataRegistry.getStickyLiveData("cp_event_user_verified")
                                        .postSticky("cp_event_user_verified")
                                }
                                Log.d("Job", coroutineContext[Job].toString())
                                cancel()
                            } else if (errno == 10131 ||
                                errno == 10137 ||
                                (errno == 10132 && (ret.data as? UserInfo)?.rid.isNullOrEmpty())
                            ) {
                                //需要重新登录
                                AppLogger.log("EntityApp", "need relogin " + ret.errno + ", " + ret.errmsg)
                                // The same cancel at the end of this branch means the caller's
                                // observers get no result for these codes; only the toast reports
                                // the problem.
                                ErrFlow.onErrMessage2(ret)
                                withContext(Dispatchers.Main) {
                                    val msg = ret.errmsg
                                    if (!msg.isNullOrEmpty()) {
                                        EntityApp.logger.log("showToast content:${ret.errmsg}")
                                        ToastHelper.showShortToast(AppContext.getContext(), msg)
                                    }
                                }
                                EntityApp.logger.log("Job", coroutineContext[Job].toString())
                                cancel()
                            }
                            ret
                        } catch (e: Throwable) {
                            // Rethrowing keeps the cancel() above from being turned into an
                            // ordinary error response.
                            if (e is CancellationException) throw e
                            EntityApp.logNetError(e)
                            // This return skips the log on the next lines, so only the network
                            // error logger records this case.
                            return@withContext EntityApp.ApiException.fromThrowable(e).toResponse()
                        }
                        EntityApp.logger.log("--apiCall--errno:${response.errno},msg:${response.errmsg}")
                        response
                    }

                    simpleNotify(result, cpObservable.success, cpObservable.failure)
                }
            }
    }

    fun rewardDo(
        activity: Context?,
        params: JSONObject,
        lifecycleOwner: LifecycleOwner,
        successObserver: Observer<Unit>,
        failureObserver: Observer<ResponseResult<Unit>>
    ) {
        // giftPrice defaults to 0 and giftNum defaults to 1 when absent.
        val giftId = params.optString("giftId")
        val giftPrice = params.optInt("giftPrice")
        val giftNumber = params.optInt("giftNum", 1)
        val receiverOpenids = params.optJSONArray("receiver")?.let { arr ->
            buildList {
                for (i in 0 until arr.length()) {
                    add(arr.optString(i))
                }
            }
        } ?: emptyList()

        val openIdList: java.util.ArrayList<String> = resolveNames(receiverOpenids)

        // The cost is price times count times the number of mapped receivers. For example, price
        // 10, count 3 and 2 mapped receivers give 60. A balance under 60 opens the payment screen
        // when a context is given, and returns without making any request.
        if (AccountManager.getMyDiamondAmount() < giftPrice * giftNumber * openIdList.size) {
            activity?.let { ctx ->
                PaymentDialogActivity.start(ctx, "platform_activity")
                ToastHelper.showShortToast(ctx, "余额不足")
            }
            return
        }

        // The request id is the user id followed by the current epoch milliseconds.
        val requestId = "${UserManager.uid}${System.currentTimeMillis()}"
        // These throw if the session has no open id or token, before any observer is registered.
        val uid = UserSession.openId!!
        val token = UserSession.sessionToken!!
        val param = PaymentApi.RewardDoParam(
            requestId,
            openIdList,
            giftNumber,
            giftId,
            giftPrice,
            uid,
            "platform_activity",
            token
        )

        createObservable(MutableLiveData<Unit>(), MutableLiveData<ResponseResult<Unit>>())
        observableMap[successObserver.hashCode()]?.let { }

        createObservable(MutableLiveData<Unit>(), MutableLiveData<ResponseResult<Unit>>())
            .also { observableMap[successObserver.hashCode()] = it }
            ?.apply {
                success.observe(lifecycleOwner, successObserver)
                failure.observe(lifecycleOwner, failureObserver)
            }?.also { cpObservable ->
                viewModelScope.launch {
                    // The repository call runs on viewModelScope's dispatcher, and its result goes
                    // straight to the observers.
                    val result: ResponseResult<Unit> = PaymentRepository.rewardDo(param)
                    simpleNotify(result, cpObservable.success, cpObservable.failure)
                }
            }
    }
}
