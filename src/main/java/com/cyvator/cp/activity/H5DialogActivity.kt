package com.cyvator.cp.activity

import android.os.Bundle
import android.view.ViewGroup

/**
 * H5 page in a dialog window; a tap outside closes it.
 */
class H5DialogActivity : H5Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFinishOnTouchOutside(true)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
