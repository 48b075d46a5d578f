/*
 * Opens the certification screen from any context and adds CertifyFragment, untagged, into the
 * container it is given; the fragment itself finishes this activity on back or on success.
 */
package com.cyvator.cp.certify

import android.content.Context
import android.content.Intent
import com.gartano.cp.base.BaseFragmentContainerActivity

/**
 * Real-name certification: hosts [CertifyFragment].
 */
class CertifyActivity : BaseFragmentContainerActivity() {

    override fun addFragment(containerId: Int) {
        supportFragmentManager.beginTransaction().add(containerId, CertifyFragment()).commitAllowingStateLoss()
    }

    companion object {

        fun start(context: Context) {
            context.startActivity(Intent(context, CertifyActivity::class.java))
        }
    }
}
