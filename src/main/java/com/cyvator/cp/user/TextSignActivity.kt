/*
 * Opens the signature editor. start() puts the text into the Intent, and addFragment reads it back
 * and passes it to a new TextSignFragment.
 */
package com.cyvator.cp.user

import android.content.Context
import android.content.Intent
import com.gartano.cp.base.BaseFragmentContainerActivity

class TextSignActivity : BaseFragmentContainerActivity() {

    override fun addFragment(containerId: Int) {
        supportFragmentManager.beginTransaction()
            .add(containerId, TextSignFragment.newInstance(textSign), TextSignFragment::class.java.simpleName)
            .commitAllowingStateLoss()
    }

    /**
     * The Intent extra is nullable, so a launch without start() passes null on to the fragment.
     */
    private val textSign by lazy { intent.getStringExtra(KEY_TEXT_SIGN) }

    companion object {

        const val KEY_TEXT_SIGN = "key_text_sign"

        fun start(context: Context, textSign: String) {
            val intent = Intent(context, TextSignActivity::class.java)
            intent.putExtra(KEY_TEXT_SIGN, textSign)
            context.startActivity(intent)
        }
    }
}
