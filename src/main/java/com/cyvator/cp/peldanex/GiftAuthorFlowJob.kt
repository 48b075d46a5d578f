/*
 * Feeds the gift panel author data from the latest user, and cancels unfinished handling when a
 * newer user arrives.
 */
package com.cyvator.cp.peldanex

import android.util.Log
import com.gartano.cp.gift.fragment.GiftPanelFragment
import com.gartano.cp.gift.viewmodel.GiftRoomAuthorData
import kotlinx.coroutines.flow.collectLatest

suspend fun GiftAuthorFlowJob(model: PeldaNexViewModel, fragment: GiftPanelFragment) {
    model.userFlow().collectLatest {
        Log.d("PeldaNex", "userWrapper_puser:" + it)
        val user = it.bean
        val data = user?.toAuthorData()
        // A missing user or a null mapping result gives an empty author list.
        if (data == null){
            fragment.setAuthorData(GiftRoomAuthorData(ArrayList()))
        }else{
            val list = data
            fragment.setAuthorData(list)
        }

    }
}
