/*
 * Callbacks a host implements so child gift fragments, such as the batch list, can report user
 * actions.
 */
package com.gartano.cp.gift.fragment

import android.view.View
import com.gartano.cp.webservice.bean.Gift

interface BatchNumListener {
    /**
     * 选择批次
     */
    fun onBatchNumSelected()

    fun onCancel()

    fun onRefresh()

    fun sendGift(gift: Gift)

    fun onItemClick(view: View)
}
