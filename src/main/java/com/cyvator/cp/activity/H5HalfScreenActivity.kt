package com.cyvator.cp.activity

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import com.cyvator.cp.fragment.H5RatioFragment

/**
 * H5 page in the lower part of the screen, as high as the page's hwRatio makes it; a tap above it
 * closes it.
 */
class H5HalfScreenActivity : H5Activity() {
    override fun createPage(url: String) = H5RatioFragment.newInstance(url)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFinishOnTouchOutside(true)
        window.setGravity(Gravity.BOTTOM)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }
}
