/*
 * Builds GiftWallSeriesDetailViewModel from the given context, uid and wallId, and casts it to the
 * type the ViewModelProvider asks for.
 */
package com.cyvator.cp.gift.wall

import android.content.Context
import androidx.lifecycle.ViewModelProvider

class GiftWallSeriesDetailViewModelFactory(
    private val context: Context,
    private val uid: String,
    private val wallId: String
) : ViewModelProvider.Factory {
    override fun <T : androidx.lifecycle.ViewModel> create(modelClass: Class<T>): T {
        return GiftWallSeriesDetailViewModel(context, uid, wallId) as T
    }
}
