/*
 * Builds GiftWallSeriesViewModel from the given context and uid, returned as the type the
 * ViewModelProvider asks for.
 */
package com.cyvator.cp.gift.wall

import android.content.Context
import androidx.lifecycle.ViewModelProvider

class GiftWallSeriesViewModelFactory(
    private val context: Context,
    private val uid: String
) : ViewModelProvider.Factory {
    override fun <T : androidx.lifecycle.ViewModel> create(modelClass: Class<T>): T {
        return GiftWallSeriesViewModel(context, uid) as T
    }
}
