/*
 * Base for payment screens that logs start and stop. It also reports page start and end to
 * PageTracker under one fixed page name, so every subclass that calls super is tracked as the same
 * page.
 */
package com.obnelin.cp.account.activity

import tracking.PageTracker
import android.os.Bundle
import app.log.AppLogger
import com.gartano.cp.base.BaseFragmentContainerActivity

abstract class BasePaymentActivity : BaseFragmentContainerActivity() {

    companion object {
        const val TAG = "BasePaymentActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onStart() {
        AppLogger.log(TAG,"onStart")
        PageTracker.onPageStart("top_up_page")
        super.onStart()

    }

    override fun onStop() {
        AppLogger.log(TAG,"onStop")
        PageTracker.onPageEnd("top_up_page")
        super.onStop()
    }
}
