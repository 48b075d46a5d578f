/*
 * Function object returning the wrapped pager state's current page on each call.
 */
package com.cyvator.cp.main.user

import androidx.compose.foundation.pager.PagerState

class PagerCurrentPageSupplier(private val pagerState: PagerState) : () -> Int {
    override fun invoke(): Int = pagerState.currentPage
}
