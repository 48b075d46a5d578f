/*
 * Flow collector that logs each emitted page index under the UserInfo tag, then passes that same
 * index to the callback.
 */
package com.cyvator.cp.main.user

import com.gartano.cp.common.util.Logger2
import kotlinx.coroutines.flow.FlowCollector

class PagerIndexCollector(private val onPageChange: (Int) -> Unit) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        Logger2.i("UserInfo", "HorizontalPager LaunchedEffect index:" + value)
        onPageChange(value)
    }
}
