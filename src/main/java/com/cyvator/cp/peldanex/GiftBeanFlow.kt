/*
 * Filters a flow of any element type down to its GiftBean items, dropping everything else.
 */
package com.cyvator.cp.peldanex

import com.cyvator.cp.gift.GiftBean
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.transform

fun Flow<*>.giftBeans(): Flow<GiftBean> {
    return transform { value ->
        if (value is GiftBean) {
            emit(value)
        }
    }
}
