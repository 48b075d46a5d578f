package com.cyvator.cp.activity

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup

/**
 * H5 page in the lower half of the screen; a tap outside closes it.
 */
class H5HalfScreenActivity : H5Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFinishOnTouchOutside(true)
        window.setGravity(Gravity.BOTTOM)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, resources.displayMetrics.heightPixels / 2)
    }
}
