/*
 * Retrofit service declaring suspend POST calls for wallet balance, gift lists, gift rewards,
 * combo ends and recharge. Form-encoded calls send each argument as the field named in its c
 * annotation. sendReward and createRecharge instead send a @Keep data class as a JSON body with an
 * explicit content-type header. Each call suspends until the response is parsed into a
 * ResponseResult wrapping its bean.
 */
package com.gartano.cp.webservice.api

import androidx.annotation.Keep

import com.gartano.cp.webservice.bean.GiftList
import com.gartano.cp.webservice.bean.RechargeOptions
import com.gartano.cp.webservice.bean.RechargePayInfo
import com.gartano.cp.webservice.bean.ResponseResult
import com.gartano.cp.webservice.bean.Wallet

import retrofit2.http.Body as a_2
import retrofit2.http.Field as c
import retrofit2.http.FormUrlEncoded as e_2
import retrofit2.http.Headers as k_2
import retrofit2.http.POST as o_2

interface PaymentApi {

    /**
     * The account_type form field takes the same numbers as AccountType.value.
     */
    @o_2("/business/account/getBalance")
    @e_2
    suspend fun getBalance(
        @c("account_type")
        //账户类型 1 金币 2 积分
        accountType: Int
    ): ResponseResult<Wallet>

    /**
     *  获取礼物列表
     */
    @o_2("/business/gift/getlist")
    @e_2
    suspend fun getGiftList(
        @c("roomid")
        roomId: String,
        @c("scene")
        scene: String
    ): ResponseResult<GiftList>


    @Keep
    data class RewardDoParam(
        val dcsn: String,
        val receivers: List<String>,
        val num: Int = 0,
        val gift_id: String,
        val gift_price: Int,
        val owner_id: String,
        val scene: String,
        val room_id: String,
        val combo_key: String? = null
    )

    /**
     *   写入礼物记录
     */
    @k_2("content-type: application/json")
    @o_2(" /business/reward/do")
    suspend fun sendReward(
        @a_2 params: RewardDoParam
    ): ResponseResult<Unit?>

    /**
     *  结束连送
     */
    @o_2("/business/reward/comboEnd")
    @e_2
    suspend fun endComboReward(
        @c("room_id")
        roomId: String,
        @c("combo_key")
        comboKey: String,
    ): ResponseResult<Unit?>

    /**
     * This call has no form annotation and no parameters, so it posts an empty request.
     */
    @o_2("/account/recharge/options")
    suspend fun getRechargeOptions(

    ): ResponseResult<RechargeOptions?>


    @Keep
    data class RechargeAppParam(
        val option_id: Int,
        val trade_channel: Int,
        val yuan: Int?
    )

    /**
     * yuan is nullable, so the body can carry only an option_id and a trade_channel.
     */
    @k_2("content-type: application/json")
    @o_2("/account/recharge/app")
    suspend fun createRecharge(
        @a_2 param: RechargeAppParam
    ): ResponseResult<RechargePayInfo?>

}
