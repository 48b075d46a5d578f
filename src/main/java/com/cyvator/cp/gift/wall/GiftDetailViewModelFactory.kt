/*
 * Builds GiftDetailViewModel from a context, user id, wall id and a StateFlow of strings, which a
 * no-argument factory could not supply.
 */
package com.cyvator.cp.gift.wall

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import kotlinx.coroutines.flow.StateFlow as a0_2

class GiftDetailViewModelFactory(
    private val context: Context,
    private val uid: String,
    private val wallId: String,
    private val showGiftDetail: a0_2<String>
) : ViewModelProvider.Factory {
    /**
     * modelClass is ignored, so every request returns a GiftDetailViewModel cast to T.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T = GiftDetailViewModel(context, uid, wallId, showGiftDetail) as T
}
