package com.cyvator.cp.certify

import android.content.Context
import android.content.Intent
import com.gartano.cp.base.BaseFragmentContainerActivity

/**
 * Real-name certification. The tree has no fragment for it yet.
 */
class CertifyActivity : BaseFragmentContainerActivity() {

    override fun addFragment(containerId: Int) {
    }

    companion object {

        fun start(context: Context) {
            context.startActivity(Intent(context, CertifyActivity::class.java))
        }
    }
}
