/*
 * Turns the server gift catalog into ordered GiftCategory lists by looking up each category's gift
 * ids in the gift map and dropping ids that have no entry. For the privilege category it also
 * keeps per-user preference state: the comma-joined ids of the unlocked gifts seen last time, and
 * a flag that is set once a newly unlocked gift appears. While that flag is set, the id tracking
 * stops.
 */
package com.gartano.cp.webservice.bean

import com.google.gson.annotations.SerializedName as c

import androidx.annotation.Keep

import com.gartano.cp.common.util.Logger2
import com.gartano.cp.common.util.PreferenceStore

import app.log.UserManager

@Keep
data class GiftList(
    val version: String,
    val category: List<Category>,
    val gift: HashMap<String, Gift>?,
    @c("charge_activity") val chargeActivity: ChargeActivity?
) : JSONBean {
    fun getGiftList(): List<GiftCategory> {
        val result = mutableListOf<GiftCategory>()
        category.forEach {
            // dot
            val isCategoryPrivilege = it.categoryId == com.gartano.cp.webservice.bean.categoryPrivilege
            var isNewDot = false
            var isShowDot = if (isCategoryPrivilege) {
                !PreferenceStore.getBoolean(giftCategoryPrivilegeDot + UserManager.getUid(), false)
            } else false
            var lastGiftIds: String? = null
            if (isShowDot) {
                lastGiftIds = PreferenceStore.getString(giftUnlockGiftIds + UserManager.getUid())
                Logger2.i("categoryPrivilege", "上次保存的特权礼物 ids:$lastGiftIds")
            }
            var privilegeGiftIds = StringBuilder()
            val currentGiftList = mutableListOf<Gift>()
            it.giftIds.forEach { giftId ->
                gift?.run {
                    get(giftId)?.let { gift ->
                        currentGiftList.add(gift)
                        // dot
                        if (isShowDot) {
                            if (gift.isUnLock) {
                                privilegeGiftIds.append("$giftId,")
                                // A gift counts as new when no ids were stored yet or the stored
                                // list lacks it; for example, stored "3,5," with gifts 3, 5 and 8
                                // unlocked marks 8 as new.
                                if (!(lastGiftIds != null && lastGiftIds.split(",").contains(giftId))) {
                                    isNewDot = true
                                    Logger2.i("categoryPrivilege", "有新解锁礼物 id:$giftId")
                                }
                            }
                        }
                    }
                }
            }
            if (isShowDot) {
                // Rewrites the stored ids on every pass, so gifts that became locked drop out of
                // the next comparison.
                PreferenceStore.putString(giftUnlockGiftIds + UserManager.getUid(), "$privilegeGiftIds")
                if (isNewDot) {
                    Logger2.i("categoryPrivilege", "保存特权红点")
                    PreferenceStore.putBoolean(giftCategoryPrivilegeDot + UserManager.getUid(), true)
                }
            }
            result.add(GiftCategory(it.categoryId, it.categoryName, currentGiftList))
        }
        return result
    }
}
