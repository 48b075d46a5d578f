/*
 * Category id and per-user preference key prefixes used by GiftList.
 */
@file:JvmName("GiftListKt")

package com.gartano.cp.webservice.bean

const val categoryPrivilege = "7"
const val giftCategoryPrivilegeDot = "gift_category_privilege_dot_"
const val giftUnlockGiftIds = "gift_unlock_gift_ids_"
